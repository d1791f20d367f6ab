package com.quavizo.lehihi.union.model.bean.promote

/**
 *  推广数据类
 */
data class PromoteBean(
        var reglink :String = "",
        var reglink2 : String = ""
)
