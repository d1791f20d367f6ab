/*
 * Shares one article's link through the Umeng share SDK to WeChat chat, WeChat Moments, QQ and
 * QZone, or copies that link to the clipboard. Each platform method wraps the same url in a UMWeb
 * card with articleTitle, the app icon as thumbnail and that platform's own description, then
 * starts a ShareAction from activity. Every share reports to one shared callback object. The url
 * and the descriptions are lazy, so each is built on first use and kept, and later changes to
 * indexId do not alter a url already read.
 */
package com.quavizo.lehihi.union.interf.impl

import android.app.Activity
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.interf.ShareListener
import com.quavizo.lehihi.union.utils.ClipboardUtils
import com.quavizo.lehihi.union.utils.UserUtils
import com.quavizo.lehihi.union.utils.log.L

/**
 * 文章分享
 */
class ArticleShareListenerImpl(activity: Activity, id: String, title: String)
    : ShareListener {


    var activity = activity
    /**
     * Built on first read from the prefix stored under SHARE_ARTICLE_URL with indexId appended;
     * when no prefix is stored, a default path is used that carries the current user's tgid (empty
     * when there is no user) and ends in /id/, so indexId "42" yields a link ending in /id/42.
     */
    val url: String by lazy {
        "${Hawk.get(HawkKeys.SHARE_ARTICLE_URL, "http://gh.gamehub.example/index.php/index/bt_newsview/tgid/${UserUtils.getUser()?.tgid
                ?: ""}/id/")}${indexId}"
    }
    val title: String by lazy(ArticleTitleInit)
    private val qqDescription: String by lazy(ArticleQqDescriptionInit)
    private val qZoneDescription: String by lazy(ArticleQZoneDescriptionInit)
    private val wxDescription: String by lazy(ArticleWxDescriptionInit)
    private val pyqDescription: String by lazy(ArticlePyqDescriptionInit)
    //文章id
    var indexId = id
    //文章标题
    var articleTitle = title

    /**
     * One callback instance receives the results of every share started from this object.
     */
    private val shareListener = ArticleUMShareListener()


    override fun wx() {
        L.e("wx")
        UMWeb(url).apply {
            setTitle(articleTitle)
            setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            description = wxDescription
            // The ShareAction is built inside apply, so withMedia(this) passes the UMWeb card
            // configured just above.
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

    override fun qq() {
        L.e("qq")
        UMWeb(url).apply {
            setTitle(articleTitle)
            setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            description = qqDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

    override fun copy() {
        L.e("copy")
        // Reading url here triggers its lazy build if no share has run yet.
        ClipboardUtils.copy(url)
    }

    override fun pyq() {
        L.e("pyq")
        UMWeb(url).apply {
            setTitle(articleTitle)
            setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            description = pyqDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }

    override fun qzone() {
        L.e("qzone")
        UMWeb(url).apply {
            setTitle(articleTitle)
            setThumb(UMImage(App.context, R.mipmap.ic_share_icon_app))
            description = qZoneDescription
            ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .withMedia(this)
                    .share()
        }
    }


}
