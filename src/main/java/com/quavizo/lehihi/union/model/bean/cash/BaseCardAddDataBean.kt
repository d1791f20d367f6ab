/*
 * Wraps state and msg strings around a CardAddDataBean payload that may be null.
 */
package com.quavizo.lehihi.union.model.bean.cash

data class BaseCardAddDataBean(
    val state:String,
    val msg:String,
    val data:CardAddDataBean?
)
