package com.quavizo.lehihi.union.model.bean.notice

/**
 * 类描述: 游戏推荐
 */
data class AVBean(
    var index_id:String = "",
    var title: String = "",
    var fabutime: String = "",
    var typeid: String = "",
    var gamename: String = ""
)
