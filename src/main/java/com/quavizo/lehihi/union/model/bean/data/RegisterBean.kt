/*
 * Holds one user record as mutable strings, each defaulting to empty. Because every field has a
 * default, an instance can be built with no arguments and filled field by field, and as a data
 * class it compares by value.
 */
package com.quavizo.lehihi.union.model.bean.data

data class RegisterBean(
    var uid: String = "",
    var username: String = "",
    var regtime: String = "",
    var lastlogintime: String = "",
    var lastloginip: String = "",
    var tgid: String = "",
    var plat_id: String = "",
    var invite_id: String = "",
    var mob: String = "",
    var chongzhi: String = "",
    var pingtaibi: String = "",
    var status: String = "",
    var device_id: String = "",
    var gamename: String = "",
    var last_gamename: String = "",
    var device_from: String = ""
) {
}
