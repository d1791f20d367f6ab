package com.quavizo.lehihi.union.model.bean.game

/**
 * 游戏列表数据
 */
data class GameDataBean(
        var list: MutableList<GameBean>? = mutableListOf()
)
