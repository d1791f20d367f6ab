package com.quavizo.lehihi.union.model.bean.game

import com.quavizo.lehihi.union.model.bean.SearchGameBean

// 游戏列表行与搜索结果行是同一个 bean
typealias GameBean = SearchGameBean

// 游戏详情中的开服行与开服表的行同形
typealias ServerInfoBean = ServerBean
