package com.quavizo.lehihi.union.model.bean

/**
 * <pre>
 *     desc   :返回字符串类型
 * </pre>
 */
data class StringBean(
    var state: String = "",
    var msg: String = "",
    var data: String = ""
)
