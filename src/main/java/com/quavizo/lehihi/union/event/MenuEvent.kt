/*
 * Pairs a text message with one FunctionBean menu entry for posting over EventBus.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.FunctionBean

data class MenuEvent(
        val msg: String,
        val bean: FunctionBean
)
