package com.quavizo.lehihi.union.model.bean.game

/**
 * 开服表数据
 */
data class ServerDataBean(
        var list: MutableList<ServerBean>? = mutableListOf()
)
