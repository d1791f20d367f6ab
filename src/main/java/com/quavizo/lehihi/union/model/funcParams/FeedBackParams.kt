package com.quavizo.lehihi.union.model.funcParams

/**
 * 反馈
 * @param typeid 反馈类型
 * @param contact 联系方式
 * @param content 反馈内容
 */
data class FeedBackParams(
        val typeid: Int,
        val contact: String,
        val content: String
)
