/*
 * Holds a flat set of login-related string values as mutable fields.
 */
package com.quavizo.lehihi.union.model.bean.login

/**
 * Each field defaults to an empty string, so the bean can be built with no arguments and filled in
 * later.
 */
data class LoginBean(
    var uid: String = "",
    var tgid: String = "",
    var gh_level: String = "",
    var password: String = "",
    var is_shield: String = "",
    var pid: String = "",
    var g_pwd: String = "",
    var tx_pwd: String = "",
    var close_summary_data: String = "",
    var btgame_default_block: String = "",
    var btgame_close_share: String = "",
    var tgid_type: String = "",
    var user_token: String = "",
    var a_qq: String = ""
)
