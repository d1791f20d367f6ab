package com.quavizo.lehihi.union.model.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * 功能菜单（assets/funcState.json）；img 为 mipmap 名
 */
@Entity
data class FunctionBean(
        @Id(assignable = true)
        var id: Long = 0,
        var name: String = "",
        var show: Boolean = false,
        var delete: Boolean = false,
        var img: String = "",
        var time: Long = 0,
        var sort: Int = 0
)
