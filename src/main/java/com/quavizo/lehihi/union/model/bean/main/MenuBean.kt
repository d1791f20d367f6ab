package com.quavizo.lehihi.union.model.bean.main

/**
 * 首页已添加的菜单
 */
data class MenuBean(
        var menu_id: String = ""
)
