/*
 * News entry whose eight fields are all non-null strings defaulting to empty, including the begin
 * and end times.
 */
package com.quavizo.lehihi.union.model.bean.game

data class NewsInfoBean(
        var id:String = "",
        var title :String= "",
        var fabutime:String = "",
        var begintime:String = "",
        var endtime:String = "",
        var is_xianshi:String = "",
        var is_vip:String = "",
        var typeid:String = ""
)
