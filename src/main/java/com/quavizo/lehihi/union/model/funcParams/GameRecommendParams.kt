/*
 * Holds game type and sort type as integer codes; equality compares both.
 */
package com.quavizo.lehihi.union.model.funcParams

data class GameRecommendParams(
    val gameType: Int,
    val sortType: Int
)
