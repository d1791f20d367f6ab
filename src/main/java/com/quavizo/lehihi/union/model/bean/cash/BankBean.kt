/*
 * Holds one bank's name, index_id and logo, all as non-null strings.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class BankBean(
    val bankname:String,
    val index_id:String,
    val logo:String
)
