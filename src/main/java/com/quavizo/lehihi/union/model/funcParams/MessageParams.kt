/*
 * Holds message type and page number; isInit is mutable and defaults to false.
 */
package com.quavizo.lehihi.union.model.funcParams

data class MessageParams(
    val type: Int,
    val page: Int,
    var isInit: Boolean = false
)
