/*
 * Holds one cash record's account, bank, amount, add and remittance times, logo and status, every
 * value kept as a string.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class CashInfoBean(
    val account: String,
    val addtime: String,
    val amount: String,
    val bank_id: String,
    val bankname: String,
    val banktype: String,
    val logo: String,
    val remittancetime: String,
    val status: String
)
