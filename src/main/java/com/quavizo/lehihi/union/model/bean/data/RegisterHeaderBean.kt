/*
 * Pairs a name with an integer count, which defaults to zero.
 */
package com.quavizo.lehihi.union.model.bean.data

data class RegisterHeaderBean(
    var name: String = "",
    var num: Int = 0
)
