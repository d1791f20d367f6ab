/*
 * Shares a link supplied by the caller as a web card through the Umeng share SDK to WeChat chat,
 * WeChat Moments, QQ and QZone, or copies the link to the clipboard. Each call passes its own url,
 * title and optional icon. The per-platform descriptions are lazy properties, built once and
 * reused by later calls on the same instance. All shares start from activity and report to one
 * shared callback object.
 */
package com.quavizo.lehihi.union.interf.impl

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.utils.ClipboardUtils
import com.quavizo.lehihi.union.utils.log.L

class SimpleShareListenerImpl(activity: Activity) {
    var activity = activity
    val title: String by lazy(SimpleTitleInit)
    val qqDescription: String by lazy(SimpleQqDescriptionInit)
    val qzoneDescription: String by lazy(SimpleQzoneDescriptionInit)
    val wxDescription: String by lazy(SimpleWxDescriptionInit)
    val pyqDescription: String by lazy(SimplePyqDescriptionInit)
    private val shareListener = SimpleUMShareListener()

    /**
     * The title parameter shadows the title property, so the card shows the argument. Leaving icon
     * at its default empty string selects the bundled app icon.
     */
    fun wx(url:String,title:String,icon:String = ""){
        L.e("wx")
        UMWeb(url).apply {
            setTitle(title)
            // An empty icon, as in wx(link, "Hi"), uses R.mipmap.ic_share_icon_app; any other
            // string is handed to UMImage as the image source.
            if (icon.isEmpty()) {
                setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            } else{
                setThumb(UMImage(App.context,icon))
            }
            description = wxDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

    fun qq(url:String,title:String,icon:String = ""){
        L.e("qq")
        UMWeb(url).apply {
            setTitle(title)
            if (icon.isEmpty()) {
                setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            } else{
                setThumb(UMImage(App.context,icon))
            }
            description = qqDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

    fun copy(url:String){
        L.e("copy")
        // Only the url goes to the clipboard, with no title or description.
        ClipboardUtils.copy(url)
    }

    fun pyq(url:String,title:String,icon:String = ""){
        L.e("pyq")
        UMWeb(url).apply {
            setTitle(title)
            if (icon.isEmpty()) {
                setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            } else{
                setThumb(UMImage(App.context,icon))
            }
            // Moments uses its own lazily built description, separate from the one for WeChat
            // chat.
            description = pyqDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

    fun qzone(url:String,title:String,icon:String = ""){
        L.e("qzone")
        UMWeb(url).apply {
            setTitle(title)
            if (icon.isEmpty()) {
                setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            } else{
                setThumb(UMImage(App.context,icon))
            }
            // This description is built on the first QZone share and then kept for this instance.
            description = qzoneDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

}
