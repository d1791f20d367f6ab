package com.quavizo.lehihi.union.model.bean.data

/**
 * 注册数据
 */
data class RegisterDataBean(
        var list: List<RegisterBean>? = arrayListOf(),
        var count: Int? = 0
)
