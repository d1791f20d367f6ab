/*
 * Wraps a recharge payload with msg and state strings, all defaulted so no-argument construction
 * works.
 */
package com.quavizo.lehihi.union.model.bean.data

data class BaseRechargeDataBean(
    var data: RechargeDataBean = RechargeDataBean(),
    var msg: String = "",
    var state: String = ""
)
