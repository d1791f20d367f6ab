package com.quavizo.lehihi.union.model.funcParams

/**
 * 用于个人中心 账户提现
 * @param cash_num 提现金额
 * @param pwd 资金密码
 * @param bindbank_id 绑定银行卡id
 */
data class CashParams(
        val pwd: String,
        val cash_num: String,
        val bindbank_id: String
)
