/*
 * Shares one link to a chosen platform through the UMeng ShareAction. Each platform method logs
 * its name, then builds a web card from the url, the title, the app icon and that platform's
 * description, and shares it from the given activity. One listener reports every result. copy
 * skips the card and copies only the url.
 */
package com.quavizo.lehihi.union.interf.impl

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.interf.ShareListener
import com.quavizo.lehihi.union.utils.ClipboardUtils
import com.quavizo.lehihi.union.utils.log.L

/**
 * 链接分享: 1 开服表, 2 排行, 3 下载, 4 注册, 其它 应用
 */
class ShareListenerImpl(val activity: Activity, type: Int = 0) : ShareListener {

    /**
     * Worked out from type on first use and then kept, so links stored later do not reach this
     * instance.
     */
    private val url: String by lazy(ShareListenerUrl(type))
    private val title: String by lazy(SimpleTitleInit)
    private val shareListener = SimpleUMShareListener()

    private fun share(platform: SHARE_MEDIA, description: () -> String) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
        // Descriptions are read again on every share, while url and title stay as first resolved.
        web.description = description()
        ShareAction(activity)
                .setPlatform(platform)
                .setCallback(shareListener)
                .withMedia(web)
                .share()
    }

    override fun wx() {
        L.e("wx")
        share(SHARE_MEDIA.WEIXIN, SimpleWxDescriptionInit)
    }

    override fun qq() {
        L.e("qq")
        share(SHARE_MEDIA.QQ, SimpleQqDescriptionInit)
    }

    override fun copy() {
        L.e("copy")
        ClipboardUtils.copy(url)
    }

    override fun pyq() {
        L.e("pyq")
        share(SHARE_MEDIA.WEIXIN_CIRCLE, SimplePyqDescriptionInit)
    }

    override fun qzone() {
        L.e("qzone")
        share(SHARE_MEDIA.QZONE, SimpleQzoneDescriptionInit)
    }
}
