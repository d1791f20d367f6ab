package com.quavizo.lehihi.union.model.bean.data

/**
 * 充值数据
 */
data class RechargeDataBean(
        var pay_data: PayData? = PayData()
)
