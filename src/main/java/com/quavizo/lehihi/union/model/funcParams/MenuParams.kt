/*
 * Wraps a FunctionBean with an isAdapter flag that is false when omitted.
 */
package com.quavizo.lehihi.union.model.funcParams

import com.quavizo.lehihi.union.model.bean.FunctionBean

data class MenuParams(
    val menuBean: FunctionBean,
    val isAdapter: Boolean = false,
)
