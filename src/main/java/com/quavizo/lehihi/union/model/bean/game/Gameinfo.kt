/*
 * Holds one game's record as a flat set of string properties that other code fills in and reads.
 */
package com.quavizo.lehihi.union.model.bean.game

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Equality, hashing, copy and toString cover all listed properties. Each property is
 * var except game_intro, which is fixed once constructed and can be changed only by copy().
 */
data class Gameinfo (
    var gameid:String = "",
    var gamename:String = "",
    var gameicon:String = "",
    var apksize:String = "",
    var cps_rate:String = "",
    var client_type:String = "",
    var genre:String = "",
    var genre2:String = "",
    var genre_ids:String = "",
    var is_index:String = "",
    var gamedes:String = "",
    var game_online_time:String = "",
    var game_type:String = "",
    var cps_level:String = "",
    var plat_gameid:String = "",
    var tgremark:String = "",
    var cps_stoptg:String = "",
    var plat_id:String = "",
    var iossize:String = "",
    var screenshot1:String = "",
    var screenshot2:String = "",
    var screenshot3:String = "",
    var screenshot4:String = "",
    var screenshot5:String = "",
    var genrename:String = "",
    var apk_url:String = "",
    var ios_url:String = "",
    var rate:String = "",
    var ios_rate:String = "",
    var gh_forbid:String = "",
    var discount:String = "",
    var ios_discount:String = "",
    var fl_fanlishuju:String = "",
    var fl_shangxianfuli:String = "",
    val game_intro :String = ""
)
