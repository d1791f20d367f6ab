package com.quavizo.lehihi.union.model.bean.notice

/**
 * 类描述：视频详情数据
 */
data class BaseAVDetailDataBean(
    var state: String = "",
    var msg: String = "",
    var data: AVDetailDataBean = AVDetailDataBean()
)
