/*
 * Immutable value holder with two integer settings and a share flag that defaults to false.
 */
package com.quavizo.lehihi.union.model.funcParams

data class ToolsParams(val default_block: Int,
                       val close_share: Int,
                       val isShare : Boolean = false)
