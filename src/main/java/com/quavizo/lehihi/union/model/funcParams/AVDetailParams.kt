/*
 * Pairs a fragment number with an id as one immutable value.
 */
package com.quavizo.lehihi.union.model.funcParams

data class AVDetailParams(
        val fragment: Int,
        val id: Int
)
