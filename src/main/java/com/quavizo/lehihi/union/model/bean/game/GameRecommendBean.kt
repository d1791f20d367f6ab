/*
 * Holds one game record as a mutable value holder with no logic of its own, so what each field
 * means depends on the code that fills and reads it.
 */
package com.quavizo.lehihi.union.model.bean.game

/**
 * Every property has a default, so Kotlin on the JVM also generates a no-argument constructor.
 * bt_1vipshuzi is the only nullable property and defaults to "0" rather than empty. As a data
 * class, its equals, hashCode and copy cover every property, and since all are var, changing one
 * after construction changes its hash.
 */
data class GameRecommendBean(
        var gameid: String = "",
        var gameicon: String = "",
        var gamename: String = "",
        var client_type: String = "",
        var shouchong_amount: String = "",
        var fl_fanlishuju:String = "",
        var genre_ids: String = "",
        var game_online_time:String = "",
        var payrate: String = "",
        var gamecoin: String = "",
        var fl_zuidijine:String = "",
        var bt_2songyuanbaoshuzi:String = "",
        var bt_1vipshuzi: String? = "0",
        var bt_3gengduo:String = "",
        var hide_discount_label: Int = 0,
        var game_type: String = "",
        var is_index: String = "",
        var bt_2songyuanbaodanwei:String = "",
        var cps_rate: String = "",
        var genre_name: String = "",
        var c_card: Int = 0,
        var c_coupon: Int = 0,
        var rate: String = "",
        var ios_rate: String = "",
        var gh_forbid: Int = 0,
        var discount: Float = 0.0f,
        var ios_discount: Float = 0.0f,
        var apksize: Float = 0.0f,
        var iossize: Float = 0.0f,
        var game_intro: String = ""
)
