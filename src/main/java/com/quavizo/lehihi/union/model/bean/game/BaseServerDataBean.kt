/*
 * Carries state and msg plus a nullable ServerDataBean, which defaults to a no-argument instance
 * rather than null.
 */
package com.quavizo.lehihi.union.model.bean.game

data class BaseServerDataBean(
  var state: String = "",
  var msg: String = "",
  var data: ServerDataBean? = ServerDataBean()
)
