/*
 * Game detail payload; each nullable field defaults to an empty object, list or string.
 */
package com.quavizo.lehihi.union.model.bean.game

data class GameDetailDataBean(
        var gameinfo:Gameinfo?= Gameinfo(),
        var serverlist:MutableList<ServerInfoBean>? = mutableListOf(),
        var news_list:MutableList<NewsInfoBean>? = mutableListOf(),
        var tg_url:String? = ""

)
