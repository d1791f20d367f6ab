/*
 * Describes a bound card, with account, bankname and logo as strings, and index_id and type as
 * integers, unlike BankBean's string index_id.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class BindCardBean(
    val account:String,
    val bankname:String,
    val index_id:Int,
    val logo:String,
    val type:Int
)
