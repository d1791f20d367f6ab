package com.quavizo.lehihi.union.model.funcParams

/**
 * Paging and range filters travel as strings; gh_forbid is mutable yet still counts in equality.
 */
data class GameParams(
    val fragment : Int,//哪个fragment
    val page : String,//第几页
    val pagecount : String,//页数大小
    val gamename : String,//关键词
    val game_type : String,//游戏类型
    val client_type : String,//客户端类型
    val min_discount : String,//最小折扣
    val max_discount : String,//最大折扣
    val min_rate : String,//最小返利
    val max_rate : String,//最大返利
    val genre_id : String,//游戏标签
    var gh_forbid: Int = 0// 默认为0
)
