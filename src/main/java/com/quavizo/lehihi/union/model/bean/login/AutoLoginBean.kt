package com.quavizo.lehihi.union.model.bean.login

/**
 * 自动填写的登录账号与密码
 */
data class AutoLoginBean(
        val tgid: String,
        val password: String
)
