package com.quavizo.lehihi.union.model.funcParams

/**
 * 提现详情
 * @param id 提现记录id
 */
data class CashDetailParams(
        val id: String
)
