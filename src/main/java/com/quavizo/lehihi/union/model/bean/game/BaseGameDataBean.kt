/*
 * Carries state, msg and a GameDataBean; each field has a default, and data defaults to a new
 * no-argument instance.
 */
package com.quavizo.lehihi.union.model.bean.game

data class BaseGameDataBean(
    var state: String = "",
    var msg: String = "",
    var data: GameDataBean = GameDataBean())
