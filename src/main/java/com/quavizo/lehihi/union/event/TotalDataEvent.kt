package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.data.TotalBean

/**
 * Carries a nullable TotalBean list together with an integer page value.
 */
data class TotalDataEvent(
    val list: List<TotalBean>?,
    val page: Int
)
