package com.quavizo.lehihi.union.model.funcParams

/**
 * 用于游戏详情里面需要的字段
 * @param fragment 进的哪一个fragment
 * @param gameId 游戏id
 */
data class GameDetailParams(
        val fragment: Int,
        val gameId: String
)
