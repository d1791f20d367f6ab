package com.quavizo.lehihi.union.model.bean.function

/**
 * 菜单添加/移除结果
 */
data class BaseMenuOperatorBean(
        val state: String,
        val msg: String
)
