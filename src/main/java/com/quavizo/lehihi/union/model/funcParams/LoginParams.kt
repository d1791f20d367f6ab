package com.quavizo.lehihi.union.model.funcParams

/**
 * 登录
 * @param username 推广员账号（tgid）
 * @param password 密码
 */
data class LoginParams(
        val username: String,
        val password: String
)
