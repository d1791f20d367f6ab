/*
 * Holds four required string fields: page, pagecount, datetype and tgid, all passed as text.
 */
package com.quavizo.lehihi.union.model.funcParams

data class SearchTotalDataParams(
        val page: String,
        val pagecount: String,
        val datetype: String,
        val tgid: String
)
