package com.quavizo.lehihi.union.model.bean.login

/**
 * 登录结果；缺少 err_code 的回复按失败处理
 */
data class BaseLoginBean(
        var state: String = "",
        var msg: String = "",
        var data: LoginBean = LoginBean(),
        var err_code: Int = -1,
        var errMess: String = "解析失败!"
)
