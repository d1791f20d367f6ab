/*
 * Groups Float totals and counts, each starting at zero, together with a tgid string.
 */
package com.quavizo.lehihi.union.model.bean.data

data class TotalBean(
    var dc_total: Float = 0.0f,
    var pay_togame_total: Float = 0.0f,
    var pay_count: Float = 0.0f,
    var pay_total: Float = 0.0f,
    var reg_count: Float = 0.0f,
    var share_total: Float = 0.0f,
    var tgid: String = ""
)
