package com.quavizo.lehihi.union.model.bean.notice

/**
 * 类描述：文章详情
 */
data class BaseNoticeDetailbean(
        var state: String = "",
        var msg: String = "",
        var data: BaseNewsInfoBean = BaseNewsInfoBean()
)
