/*
 * Holds a detail record as fifteen mutable String properties, with the equality, copy and toString
 * methods that data classes generate.
 */
package com.quavizo.lehihi.union.model.bean.notice

/**
 * Every property defaults to an empty string, so a no-argument constructor exists and an instance
 * can be filled field by field.
 */
data class NewsDetailBean(
    var content: String = "",
    var edittime: String = "",
    var fabutime: String = "",
    var hits: String = "",
    var id: String = "",
    var iszhiding: String = "",
    var laiyuan: String = "",
    var redirect: String = "",
    var title: String = "",
    var title2: String = "",
    var titlecolor: String = "",
    var typeid: String = "",
    var xiaobian: String = "",
    var zhidingtimebegin: String = "",
    var zhidingtimeend: String = ""
)
