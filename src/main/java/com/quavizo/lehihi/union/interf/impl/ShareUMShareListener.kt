/*
 * The base share callback, which also logs the error text on failure; the three subclasses add
 * nothing, so all of them behave the same.
 */
package com.quavizo.lehihi.union.interf.impl

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Reports the end of a share with a toast.
 */
internal open class ShareUMShareListener : UMShareListener {
    /**
     * The start of a share is ignored; only its end shows anything.
     */
    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onResult(platform: SHARE_MEDIA) {
        toast("分享成功")
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        L.e("share error : ${t.message}")
        toast("分享失败")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        toast("分享取消")
    }
}

/**
 * These are distinct types with the same behaviour; ShareListenerImpl uses SimpleUMShareListener.
 */
internal class ArticleUMShareListener : ShareUMShareListener()
internal class ShareImageUMShareListener : ShareUMShareListener()
internal class SimpleUMShareListener : ShareUMShareListener()
