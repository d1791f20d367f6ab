/*
 * Groups three strings that default to empty with an Int num that starts at zero.
 */
package com.quavizo.lehihi.union.model.bean.data

data class RechargeHeaderBean(
    var time: String = "",
    var payTotal: String = "",
    var shareTotal: String = "",
    var num: Int = 0
)
