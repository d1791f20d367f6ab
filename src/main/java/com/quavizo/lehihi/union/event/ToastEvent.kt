/*
 * Wraps one message string for posting over EventBus.
 */
package com.quavizo.lehihi.union.event

data class ToastEvent(
        val msg: String
)
