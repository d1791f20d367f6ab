/*
 * Carries state and msg plus a nullable GameDetailDataBean, which defaults to a no-argument
 * instance rather than null.
 */
package com.quavizo.lehihi.union.model.bean.game

data class BaseGameDetailDataBean(
  var state: String = "",
  var msg: String = "",
  var data: GameDetailDataBean? = GameDetailDataBean()
)
