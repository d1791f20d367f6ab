/*
 * A plain text EventBus payload; ToolsDataSuccessConsumer posts it with "tools".
 */
package com.quavizo.lehihi.union.event

data class StringEvent(
        val str: String
)
