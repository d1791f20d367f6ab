/*
 * Bundles game type, type id, page and optional game name into one immutable value.
 */
package com.quavizo.lehihi.union.model.funcParams

/**
 * Callers may omit gameName, which then defaults to an empty string.
 */
data class AVDataParams(
        val gameType: Int,
        val typeId: Int,
        val page: Int,
        val gameName:String = ""
)
