/*
 * Parses a JSON string into a BaseMenuBean with a new Gson instance each call; malformed JSON
 * makes Gson throw.
 */
package com.quavizo.lehihi.union.presenter

import com.google.gson.Gson
import com.quavizo.lehihi.union.model.bean.function.BaseMenuBean
import io.reactivex.functions.Function

object MenuSyncParser : Function<String,BaseMenuBean>{
    override fun apply(str: String): BaseMenuBean {
        return Gson().fromJson(str, BaseMenuBean::class.java)
    }
}
