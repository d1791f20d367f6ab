/*
 * Bundles non-null ServerDataParams with a ServerDataBean into one value that has data-class
 * equality.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.game.ServerDataBean
import com.quavizo.lehihi.union.model.funcParams.ServerDataParams

data class ServerEvent(
    val params: ServerDataParams,
    val data: ServerDataBean
)
