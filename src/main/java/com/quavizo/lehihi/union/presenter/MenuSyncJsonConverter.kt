/*
 * Passes the raw response string, together with the current main view, through
 * JsonUtils.loginJsonConvert and returns the converted string.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.utils.JsonUtils
import io.reactivex.functions.Function

object MenuSyncJsonConverter : Function<String,String>{
    override fun apply(strJson: String): String {
      return JsonUtils.loginJsonConvert(MainPresenter.mView, strJson)
    }
}
