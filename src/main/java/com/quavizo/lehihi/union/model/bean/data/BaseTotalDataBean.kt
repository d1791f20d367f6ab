/*
 * Wraps a total payload with msg and state strings; data is nullable but defaults to a new
 * instance.
 */
package com.quavizo.lehihi.union.model.bean.data

data class BaseTotalDataBean(
    var data: TotalDataBean ?= TotalDataBean(),
    var msg: String = "",
    var state: String = ""
)
