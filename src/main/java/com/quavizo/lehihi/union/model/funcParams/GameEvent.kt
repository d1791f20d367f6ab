/*
 * Immutable value carrying possibly-null game data with a fragment index and game type.
 */
package com.quavizo.lehihi.union.model.funcParams

import com.quavizo.lehihi.union.model.bean.game.GameDataBean

/**
 * As a data class, equality and hashCode compare all three fields.
 */
data class GameEvent(
        val data: GameDataBean?,
        val fragment: Int,
        val gameType: String
)
