/*
 * Data class pairing an Int fragment with a possibly null GameDetailDataBean.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.game.GameDetailDataBean

data class GameDetailEvent(
        val fragment : Int,
        val data : GameDetailDataBean?
)
