/*
 * Holds one game record as a set of read-only string fields, with apk and iOS download links,
 * rates and discounts kept side by side.
 */
package com.quavizo.lehihi.union.model.bean

/**
 * Every field is a non-null String, so values such as sizes, rates and ids stay as text for
 * callers to parse; as a data class it compares by all fields and supports copy.
 */
data class SearchGameBean(
    val apk_url: String,
    val apksize: String,
    val client_type: String,
    val cps_level: String,
    val cps_minrate: String,
    val cps_rate: String,
    val cps_stoptg: String,
    val discount: String,
    val game_online_time: String,
    val game_type: String,
    val gamedes: String,
    val gameicon: String,
    val gameid: String,
    val gamename: String,
    val genre_ids: String,
    val genre_name: String,
    val gh_forbid: String,
    val ios_discount: String,
    val ios_rate: String,
    val ios_url: String,
    val is_index: String,
    val is_shoufa: String,
    val plat_gameid: String,
    val plat_id: String,
    val rate: String,
    val tgremark: String
)
