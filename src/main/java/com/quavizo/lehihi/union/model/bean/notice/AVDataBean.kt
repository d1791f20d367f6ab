package com.quavizo.lehihi.union.model.bean.notice

/**
 * 活动/VIP 列表数据
 */
data class AVDataBean(
        var list: MutableList<AVBean> = mutableListOf()
)
