/*
 * Holds a menu list and a statistics bean, and both default to empty non-null instances.
 */
package com.quavizo.lehihi.union.model.bean.main

data class MainBean(var menu_arr: MutableList<MenuBean>? = mutableListOf(), var statictics_arr: MainStaticBean? = MainStaticBean())
