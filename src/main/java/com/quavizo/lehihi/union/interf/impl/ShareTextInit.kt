/*
 * Each object is a function that reads one share text from Hawk and falls back to a fixed default
 * when nothing is stored under its key. The Article and Simple sets read the same five keys with
 * the same defaults, so the matching objects in each set return the same text.
 */
package com.quavizo.lehihi.union.interf.impl

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys

/**
 * Share title and descriptions, as stored from the share data (HAWK_KEY_008 to HAWK_KEY_012).
 */
internal open class ShareTextInit(private val key: String, private val default: String) : () -> String {
    /**
     * Read on each call rather than cached, so a newly stored value shows at once unless the
     * caller caches it, as the lazy title in ShareListenerImpl does.
     */
    override fun invoke(): String = Hawk.get(key, default)
}

internal object ArticleTitleInit : ShareTextInit(HawkKeys.SHARE_TITLE, "趣玩星球")
internal object ArticleQqDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_QQ, "精彩游戏，等你来玩！")
internal object ArticleQZoneDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_QZONE, "精彩游戏，等你来玩！")
internal object ArticleWxDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_WX, "精彩游戏，等你来玩！")
internal object ArticlePyqDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_PYQ, "精彩游戏，等你来玩！")

/**
 * ShareListenerImpl uses this Simple set.
 */
internal object SimpleTitleInit : ShareTextInit(HawkKeys.SHARE_TITLE, "趣玩星球")
internal object SimpleQqDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_QQ, "精彩游戏，等你来玩！")
internal object SimpleQzoneDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_QZONE, "精彩游戏，等你来玩！")
internal object SimpleWxDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_WX, "精彩游戏，等你来玩！")
internal object SimplePyqDescriptionInit : ShareTextInit(HawkKeys.SHARE_DESCRIPTION_PYQ, "精彩游戏，等你来玩！")
