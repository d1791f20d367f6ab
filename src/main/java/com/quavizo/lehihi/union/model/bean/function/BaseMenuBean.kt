/*
 * Carries a state string, a message and a nullable menu payload, with no defaults, so every field
 * must be passed.
 */
package com.quavizo.lehihi.union.model.bean.function

data class BaseMenuBean(val state: String,
                        val msg: String,
                        val data: BaseMenuAddedList?
)
