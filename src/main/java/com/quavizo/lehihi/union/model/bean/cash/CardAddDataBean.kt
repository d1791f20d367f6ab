package com.quavizo.lehihi.union.model.bean.cash

/**
 * 可绑定的银行列表
 */
data class CardAddDataBean(
        val bank_list: List<BankBean>?
)
