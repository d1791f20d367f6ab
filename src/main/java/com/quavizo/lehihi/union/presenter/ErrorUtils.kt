/*
 * Only NetWorkErrorException supplies its own code and text; other failures get -1.
 */
package com.quavizo.lehihi.union.presenter

import com.google.gson.JsonParseException
import org.json.JSONException

/**
 * 把请求中的异常转换为 failResponse 的错误码与提示
 */
object ErrorUtils {
    fun getErrCode(t: Throwable): Int {
        // A code that is not an Int, such as "E1", falls back to -1.
        return if (t is NetWorkErrorException) t.code.toIntOrNull() ?: -1 else -1
    }

    fun getErrMessage(t: Throwable): String {
        return when (t) {
            is NetWorkErrorException -> t.message ?: "解析失败!"
            is JSONException, is JsonParseException -> "解析失败!"
            else -> "网络连接失败"
        }
    }
}
