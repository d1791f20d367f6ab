/*
 * Pairs state and msg strings with a nullable CashDataBean, so readers of data must handle null.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class BaseCashBean(
    val state:String,
    val msg:String,
    val data:CashDataBean?
)
