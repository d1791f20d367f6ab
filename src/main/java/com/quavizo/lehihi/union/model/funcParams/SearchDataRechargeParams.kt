/*
 * Bundles eight required string search fields, including paging and a begin and end time.
 */
package com.quavizo.lehihi.union.model.funcParams

data class SearchDataRechargeParams (
        val page: String,
        val pagecount: String,
        val datetype: String,
        val tgid: String,
        val username: String,
        val gamename: String,
        val beginTime: String,
        val endTime: String
)
