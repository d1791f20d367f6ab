package com.quavizo.lehihi.union.model.funcParams

// 绑定支付宝参数
data class BindAliPayParams(
        val bank_id :String,
        val account1 : String,
        val account2 : String,
        val realname : String,
        val mobile : String
)
