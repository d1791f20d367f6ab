/*
 * Carries state and msg plus a GameRecommendDataBean, which defaults to its no-argument instance.
 */
package com.quavizo.lehihi.union.model.bean.game

data class BaseGameRecommendDataBean(
  var state: String = "",
  var msg: String = "",
  var data: GameRecommendDataBean = GameRecommendDataBean()
)
