/*
 * Bundles recommendation parameters with a recommendation data bean in one value.
 */
package com.quavizo.lehihi.union.model.funcParams

import com.quavizo.lehihi.union.model.bean.game.GameRecommendDataBean

data class GameRecommendEvent(
    val params: GameRecommendParams,
    val data: GameRecommendDataBean
)
