/*
 * Carries state and msg strings plus a nullable CashLogListBean payload.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class BaseCashLogBean(
    val state:String,
    val msg:String,
    val data:CashLogListBean?
)
