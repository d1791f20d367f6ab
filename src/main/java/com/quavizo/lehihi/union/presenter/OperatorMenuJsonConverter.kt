/*
 * RxJava mapping step that passes MainPresenter.mView and the raw response string to
 * JsonUtils.loginJsonConvert and returns its result.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.utils.JsonUtils
import io.reactivex.functions.Function

object OperatorMenuJsonConverter : Function<String, String> {
    override fun apply(t: String): String {
        return JsonUtils.loginJsonConvert(MainPresenter.mView, t)
    }
}
