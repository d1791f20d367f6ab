/*
 * Holds only a page number, which defaults to 1 when omitted.
 */
package com.quavizo.lehihi.union.model.funcParams

data class StopServerParams(val page: Int = 1)
