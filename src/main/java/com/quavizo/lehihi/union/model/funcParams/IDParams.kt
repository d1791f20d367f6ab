/*
 * Holds an integer type with a string id; equal pairs compare equal.
 */
package com.quavizo.lehihi.union.model.funcParams

data class IDParams(
    val type: Int,
    val id: String
)
