package com.quavizo.lehihi.union.model.bean.notice

/**
 * 类描述：消息Data
 */
data class BaseMessageBean(
    var state: String = "",
    var msg: String = "",
    var data: MessageListBean = MessageListBean()
)
