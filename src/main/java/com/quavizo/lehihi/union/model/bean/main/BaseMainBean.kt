/*
 * Wraps a response holding state and msg strings, with a MainBean payload that is non-null by
 * default.
 */
package com.quavizo.lehihi.union.model.bean.main

data class BaseMainBean(var state: String = "", var msg: String = "", var data: MainBean? = MainBean())
