/*
 * Six const strings, each equal to its own name and inlined where used, so a changed value reaches
 * only callers that are recompiled.
 */
package com.quavizo.lehihi.union.model.funcParams

/**
 * 只带一个字符串的请求，值各不相同
 */
object StringParams {
    const val homeData = "homeData"
    const val statusBarColorWhite = "statusBarColorWhite"
    const val statusBarColorYellow = "statusBarColorYellow"
    const val statusBarColorGray = "statusBarColorGray"
    const val cashData = "cashData"
    const val cashLogData = "cashLogData"
}
