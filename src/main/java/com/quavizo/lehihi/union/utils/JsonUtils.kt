/*
 * Checks a JSON reply for a not-logged-in error. If it finds one, it calls the view's login and
 * returns a fixed error JSON in place of the reply; otherwise the input comes back unchanged.
 */
package com.quavizo.lehihi.union.utils

import com.quavizo.lehihi.union.view.MainView

import org.json.JSONException
import org.json.JSONObject

object JsonUtils {
    /**
     * 登录相关json解析
     */
    @Throws(JSONException::class)
    fun loginJsonConvert(mView: MainView?, json: String): String {
        var json = json
        val jo = JSONObject(json)
        if (jo.optString("state") == "err") {
            val msg = jo.optString("msg")
            val data = jo.optString("data")
            // mView must be non-null whenever this condition holds, or !! throws.
            if (data != null && msg == "请先登录" || data == "unlogin") {
                mView!!.login()
                json = "{\"state\":\"err\",\"msg\":\"\\u8bf7\\u5148\\u767b\\u5f55\"}"
            }
        }
        return json
    }
}
