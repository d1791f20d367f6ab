/*
 * Returns the same fixed signing key string on every call, and Java can reach it statically.
 */
package com.quavizo.lehihi.union.net

/**
 * 接口签名配置
 */
object AppConfig {
    @JvmStatic
    fun signKey(): String = "lehihi_union_sign_2019"
}
