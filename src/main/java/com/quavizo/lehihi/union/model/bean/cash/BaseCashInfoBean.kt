package com.quavizo.lehihi.union.model.bean.cash

/**
 * 提现详情
 */
data class BaseCashInfoBean(
        val info: CashInfoBean?
)
