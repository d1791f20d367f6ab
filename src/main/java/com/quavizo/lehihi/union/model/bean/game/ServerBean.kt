/*
 * Holds one game server record as mutable string fields, and being a data class it gets generated
 * equals, hashCode, toString and copy.
 */
package com.quavizo.lehihi.union.model.bean.game

/**
 * Every parameter has a default, all empty strings except payrate at "10", so ServerBean() can be
 * built with no arguments.
 */
data class ServerBean(
    var id: String = "",
    var serverid: String = "",
    var servername: String = "",
    var serveralias: String = "",
    var toserverid: String = "",
    var gameid: String = "",
    var status: String = "",
    var begintime: String = "",
    var is_tuijian: String = "",
    var gamename: String = "",
    var gameicon: String = "",
    var game_type: String = "",
    var payrate: String = "10",
    var discount: String = "",
    var ios_discount: String = "",
    var genre_name: String = ""
)
