/*
 * Posted by CashSuccessConsumer with the reply message or a fallback text.
 */
package com.quavizo.lehihi.union.event

data class CashEvent(
        val msg: String
)
