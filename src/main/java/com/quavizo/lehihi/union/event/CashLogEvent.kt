/*
 * Data class carrying a nullable CashLogBean list, where null is distinct from an empty list.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.cash.CashLogBean

data class CashLogEvent(
        val list : List<CashLogBean>?
)
