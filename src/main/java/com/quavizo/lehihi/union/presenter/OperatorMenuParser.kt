/*
 * RxJava mapping step that parses the converted JSON string into a BaseMenuOperatorBean, creating
 * a new Gson instance on every call.
 */
package com.quavizo.lehihi.union.presenter

import com.google.gson.Gson
import com.quavizo.lehihi.union.model.bean.function.BaseMenuOperatorBean
import io.reactivex.functions.Function

object OperatorMenuParser : Function<String, BaseMenuOperatorBean> {
    override fun apply(t: String): BaseMenuOperatorBean {
        return Gson().fromJson(t, BaseMenuOperatorBean::class.java)
    }
}
