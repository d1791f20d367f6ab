/*
 * Carries state and msg strings plus a BaseCashInfoBean payload that can be null.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class BaseCashDetailBean(
    val state:String,
    val msg:String,
    val data:BaseCashInfoBean?
)
