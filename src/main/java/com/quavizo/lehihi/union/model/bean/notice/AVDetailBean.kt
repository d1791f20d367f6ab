package com.quavizo.lehihi.union.model.bean.notice

/**
 * 类描述：Video详情
 */
data class AVDetailBean(
    var title: String = "",
    var content: String = "",
    var fabutime: String = ""
)
