package com.quavizo.lehihi.union.model.bean.notice

/**
 * 文章详情数据
 */
data class BaseNewsInfoBean(
        var newsinfo: NewsDetailBean = NewsDetailBean()
)
