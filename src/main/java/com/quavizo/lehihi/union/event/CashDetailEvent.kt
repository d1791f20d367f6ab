/*
 * Carries one withdrawal's details over EventBus; info is null when the reply lacked them.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.cash.CashInfoBean

data class CashDetailEvent(
        val info: CashInfoBean?
)
