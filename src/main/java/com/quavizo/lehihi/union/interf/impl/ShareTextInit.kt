package com.quavizo.lehihi.union.interf.impl

import com.orhanobut.hawk.Hawk

/**
 * Share title and descriptions, as stored from the share data (HAWK_KEY_008 to HAWK_KEY_012).
 */
internal open class ShareTextInit(private val key: String, private val default: String) : () -> String {
    override fun invoke(): String = Hawk.get(key, default)
}

internal object ArticleTitleInit : ShareTextInit("HAWK_KEY_008", "趣玩星球")
internal object ArticleQqDescriptionInit : ShareTextInit("HAWK_KEY_009", "精彩游戏，等你来玩！")
internal object ArticleQZoneDescriptionInit : ShareTextInit("HAWK_KEY_010", "精彩游戏，等你来玩！")
internal object ArticleWxDescriptionInit : ShareTextInit("HAWK_KEY_011", "精彩游戏，等你来玩！")
internal object ArticlePyqDescriptionInit : ShareTextInit("HAWK_KEY_012", "精彩游戏，等你来玩！")

internal object SimpleTitleInit : ShareTextInit("HAWK_KEY_008", "趣玩星球")
internal object SimpleQqDescriptionInit : ShareTextInit("HAWK_KEY_009", "精彩游戏，等你来玩！")
internal object SimpleQzoneDescriptionInit : ShareTextInit("HAWK_KEY_010", "精彩游戏，等你来玩！")
internal object SimpleWxDescriptionInit : ShareTextInit("HAWK_KEY_011", "精彩游戏，等你来玩！")
internal object SimplePyqDescriptionInit : ShareTextInit("HAWK_KEY_012", "精彩游戏，等你来玩！")
