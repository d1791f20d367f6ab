package com.quavizo.lehihi.union.model.bean.notice

/**
 * 消息/公告列表
 */
data class MessageListBean(
        var newslist: MutableList<NewsInfo>? = mutableListOf()
)
