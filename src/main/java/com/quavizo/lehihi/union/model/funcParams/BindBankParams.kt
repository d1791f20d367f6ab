package com.quavizo.lehihi.union.model.funcParams

// 绑定银行卡参数
data class BindBankParams(
        val bank_id :String,
        val account1 : String,
        val account2 : String,
        val realname : String,
        val mobile : String,
        val kaihuhang : String
)
