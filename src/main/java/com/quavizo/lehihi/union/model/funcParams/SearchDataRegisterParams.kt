/*
 * Has the recharge search's fields without gamename, giving seven strings with no defaults.
 */
package com.quavizo.lehihi.union.model.funcParams

data class SearchDataRegisterParams (
        val page: String,
        val pagecount: String,
        val datetype: String,
        val tgid: String,
        val username: String,
        val beginTime: String,
        val endTime: String
)
