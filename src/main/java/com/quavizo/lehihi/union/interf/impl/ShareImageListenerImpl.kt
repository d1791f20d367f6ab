/*
 * Shares one bitmap as an image through the Umeng share SDK to WeChat chat, WeChat Moments or QQ.
 * The UMImage is made once in the constructor and reused by every share. Each share method sets
 * the image title, then starts a ShareAction from mActivity that reports to one shared callback
 * object.
 */
package com.quavizo.lehihi.union.interf.impl

import android.app.Activity
import android.graphics.Bitmap
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.quavizo.lehihi.union.interf.ShareListener
import com.quavizo.lehihi.union.utils.log.L

class ShareImageListenerImpl(activity: Activity, bitmap: Bitmap)
    : ShareListener {

    /**
     * Wraps the bitmap once, so repeated shares send the same image object.
     */
    val shareBitMap: UMImage = UMImage(activity, bitmap)

    val mActivity: Activity = activity

    private val shareListener = ShareImageUMShareListener()


    override fun wx() {

        // The title is set on each call because all platforms share this one UMImage.
        shareBitMap.title = "趣玩星球"

        L.e("wx")
        ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withMedia(shareBitMap)
                .share()

    }

    override fun qq() {

        shareBitMap.title = "趣玩星球"

        L.e("qq")
        ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .withMedia(shareBitMap)
                .share()

    }

    override fun copy() {

    }

    override fun pyq() {

        shareBitMap.title = "趣玩星球"

        L.e("pyq")
        ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withMedia(shareBitMap)
                .share()

    }

    override fun qzone() {
    }


}
