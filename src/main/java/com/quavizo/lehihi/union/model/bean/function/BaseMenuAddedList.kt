package com.quavizo.lehihi.union.model.bean.function

import com.quavizo.lehihi.union.model.bean.main.MenuBean

/**
 * 已添加到首页的菜单
 */
data class BaseMenuAddedList(
        val menu_added: List<MenuBean>?
)
