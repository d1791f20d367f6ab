/*
 * Groups an optional list of BindCardBean entries with the cash_bt and returncash_remain strings,
 * and the list itself may be null.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class CashDataBean(
    val bank_list:List<BindCardBean>?,
    val cash_bt:String,
    val returncash_remain:String
)
