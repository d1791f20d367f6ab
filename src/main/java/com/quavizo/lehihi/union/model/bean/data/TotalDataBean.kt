package com.quavizo.lehihi.union.model.bean.data

/**
 * 汇总数据
 */
data class TotalDataBean(
        var list: List<TotalBean>? = arrayListOf()
)
