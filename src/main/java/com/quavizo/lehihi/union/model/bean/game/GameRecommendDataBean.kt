package com.quavizo.lehihi.union.model.bean.game

/**
 * 游戏推荐数据
 */
data class GameRecommendDataBean(
        var list: MutableList<GameRecommendBean> = mutableListOf()
)
