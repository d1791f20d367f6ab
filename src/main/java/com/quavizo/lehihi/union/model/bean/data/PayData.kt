/*
 * Holds a count, a list of recharge entries and three totals kept as strings; every field is
 * nullable yet has a default.
 */
package com.quavizo.lehihi.union.model.bean.data

data class PayData(
    var count: Int ?= 0,
    var list: List<RechargeBean> ?= arrayListOf(),
    var pay_togame_total: String ?= "",
    var pay_total: String ?= "",
    var share_total: String ?= ""
)
