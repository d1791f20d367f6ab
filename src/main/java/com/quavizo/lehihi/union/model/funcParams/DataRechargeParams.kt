package com.quavizo.lehihi.union.model.funcParams

/**
 * 活跃字段
 * @param page 请求页数（例：page=0，默认请求第一页数据， page=1，请求第2页数据
 * @param pagecount 每页多少条数据（例：pagecount=10，默认每页十条数据
 * @param game_type 游戏类型（例：game_type=1,网游 flash=2,单机
 * @param datetype 时间分类(1:天数,2:月份,3年份)
 * @param beginTime 开始时间（例：beginTime=2018-01-01
 * @param endTime 结束时间（例：endTime=2018-05-01
 */
data class DataRechargeParams(
        val page: String,
        val pagecount: String,
        val datetype: String,
        val beginTime: String,
        val endTime: String,
        val game_type : Int
)
