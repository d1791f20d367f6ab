/*
 * Immutable value holder for page, page count and date type, each kept as a string.
 */
package com.quavizo.lehihi.union.model.funcParams

data class TotalDataParams(val page: String, val pagecount: String, val datetype: String)
