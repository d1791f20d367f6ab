package com.quavizo.lehihi.union.model.funcParams

/**
 * 注册字段
 * @param page 请求页数（例：page=0，默认请求第一页数据， page=1，请求第2页数据
 * @param pagecount 每页多少条数据（例：pagecount=10，默认每页十条数据
 * @param device_from 用户标识（例：device_from=1,非移动用户 device_from=2,移动用户
 * @param datetype 时间分类(1:天数,2:月份,3年份)
 * @param beginTime 开始时间（例：beginTime=2018-01-01
 * @param endTime 结束时间（例：endTime=2018-05-01
 */
data class DataRegisterParams(
        val page: String,
        val pagecount: String,
        val datetype: String,
        val beginTime: String,
        val endTime: String,
        val device_from : Int
)
