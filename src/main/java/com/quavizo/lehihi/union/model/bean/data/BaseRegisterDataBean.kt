/*
 * Wraps a register payload with state and msg strings; data is nullable but defaults to a new
 * instance.
 */
package com.quavizo.lehihi.union.model.bean.data

data class BaseRegisterDataBean(
    var state: String = "",
    var msg: String = "",
    var data: RegisterDataBean? = RegisterDataBean()
)
