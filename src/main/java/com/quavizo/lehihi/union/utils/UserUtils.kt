package com.quavizo.lehihi.union.utils

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.model.bean.login.LoginBean

/**
 * 用户工具类
 */
object UserUtils {
    fun getUser(): LoginBean? {
        // Returns null when nothing is stored under this key.
        return if(Hawk.contains("HAWK_KEY_001")) Hawk.get<LoginBean>("HAWK_KEY_001") else null
    }

    fun checkLogin(): Boolean {
        getUser()?.let {
            // A stored user with an empty token still counts as logged out.
            if(it.user_token.isNotEmpty()) return true
        }
        return false
    }
}
