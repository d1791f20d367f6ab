/*
 * Holds version fields that default to vCode 1, vName "1.0.0", empty des and url, and force 1.
 */
package com.quavizo.lehihi.union.model.bean

data class VersionData(
    var vCode: Int = 1,
    var vName: String = "1.0.0",
    var des: String = "",
    var url: String = "",
    var force: Int = 1
)
