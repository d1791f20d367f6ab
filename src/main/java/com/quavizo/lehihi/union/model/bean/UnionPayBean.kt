/*
 * Holds card, bank and address strings plus a default flag; every constructor argument is
 * required.
 */
package com.quavizo.lehihi.union.model.bean

data class UnionPayBean(var card: String, var bank: String, var address: String, var default: Boolean)
