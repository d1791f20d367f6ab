/*
 * Wraps one MainBean so it can be posted over EventBus.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.main.MainBean

data class HomeEvent(
        val bean: MainBean
)
