package com.quavizo.lehihi.union.model.bean.notice

/**
 * 类描述：游戏推荐数据
 */
data class BaseAVDataBean(
    var state: String = "",
    var msg: String = "",
    var data: AVDataBean = AVDataBean()
)
