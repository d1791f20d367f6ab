package com.quavizo.lehihi.union.model.bean.cash

/**
 * 提现记录列表
 */
data class CashLogListBean(
        val list: List<CashLogBean>?
)
