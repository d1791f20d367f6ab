package com.quavizo.lehihi.union.model.bean

/**
 * 分享数据
 */
data class BaseShareDataBean(
        var state: String = "",
        var msg: String = "",
        var data: ShareBean = ShareBean()
)
