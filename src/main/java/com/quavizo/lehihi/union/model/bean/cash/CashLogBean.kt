/*
 * Holds one cash log entry as seven string fields, including index_id.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class CashLogBean(
    val account: String,
    val addtime: String,
    val amount: String,
    val bankname: String,
    val banktype: String,
    val index_id: String,
    val status: String
) {
    /**
     * Builds an instance with every field set to an empty string.
     */
    constructor() : this("", "", "", "", "", "", "")
}
