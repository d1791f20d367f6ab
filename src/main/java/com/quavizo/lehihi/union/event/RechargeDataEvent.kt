/*
 * Data class holding PayData, with page and type given as strings rather than numbers.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.data.PayData

data class RechargeDataEvent(
        val data : PayData,
        val page : String,
        val type : String
)
