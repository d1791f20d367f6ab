/*
 * Holds four float amounts, and each is zero when the object is built with defaults.
 */
package com.quavizo.lehihi.union.model.bean.main

data class MainStaticBean(var fee_yesterday: Float = 0f, var pay_total: Float = 0f, var fee_total: Float = 0f, var fee_remain: Float = 0f)
