/*
 * Carries a nullable list of RegisterBean items and a count, tagged with page and type strings.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.data.RegisterBean

data class RegisterDataEvent(
    val list: List<RegisterBean>?,
    val count: Int?,
    val page: String,
    val type: String
)
