/*
 * Holds sharing text for each of qq, qzone, wx and pyq, plus three URLs; every field defaults to
 * empty.
 */
package com.quavizo.lehihi.union.model.bean

data class ShareBean(
    var s_title: String = "",//分享页的标题
    var dsescrition_qq: String = "",
    var dsescrition_qzone: String = "",
    var dsescrition_wx: String = "",
    var dsescrition_pyq: String = "",
    var view_url: String = "",
    var recommend_url: String = "",
    var server_url: String = ""
)
