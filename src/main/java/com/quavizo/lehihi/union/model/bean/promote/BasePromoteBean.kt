package com.quavizo.lehihi.union.model.bean.promote

/**
 *  推广链接基本数据类
 */
data class BasePromoteBean(
        var state : String  ="" ,
        var msg : String= "",
        var data : PromoteBean = PromoteBean()
)
