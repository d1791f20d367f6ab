/*
 * Holds only a page number, which is 1 when it is not given.
 */
package com.quavizo.lehihi.union.event

data class StopServerEvent(
    val page: Int = 1,
)
