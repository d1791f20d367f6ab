/*
 * Wraps a list of MessageBean under state and msg strings, and the list defaults to empty.
 */
package com.quavizo.lehihi.union.model.bean.message

data class BaseMessageDataBean(var state: String = "", var msg: String = "", var data: List<MessageBean>? = arrayListOf())
