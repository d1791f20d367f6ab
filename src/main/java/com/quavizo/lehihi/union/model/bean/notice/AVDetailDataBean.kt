package com.quavizo.lehihi.union.model.bean.notice

/**
 * 活动/VIP 详情数据
 */
data class AVDetailDataBean(
        var info: AVDetailBean? = null
)
