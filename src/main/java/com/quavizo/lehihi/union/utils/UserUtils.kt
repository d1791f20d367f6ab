/*
 * Reads the saved LoginBean from Hawk storage and treats the user as logged in only when a bean
 * exists with a non-empty user_token.
 */
package com.quavizo.lehihi.union.utils

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.login.LoginBean

/**
 * 用户工具类
 */
object UserUtils {
    fun getUser(): LoginBean? {
        return if(Hawk.contains(HawkKeys.login)) Hawk.get<LoginBean>(HawkKeys.login) else null
    }

    fun checkLogin(): Boolean {
        getUser()?.let {
            if(it.user_token.isNotEmpty()) return true
        }
        return false
    }
}
