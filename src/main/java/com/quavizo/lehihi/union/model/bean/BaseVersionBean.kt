package com.quavizo.lehihi.union.model.bean

/**
 * 版本更新
 */
data class BaseVersionBean(
        var state: String = "",
        var msg: String = "",
        var data: VersionData = VersionData()
)
