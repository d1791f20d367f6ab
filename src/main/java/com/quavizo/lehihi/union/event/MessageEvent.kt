/*
 * Data class with page and type numbers plus a mutable NewsInfo list, whose later changes alter
 * equality and hashCode.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.notice.NewsInfo

data class MessageEvent(val page : Int, val type : Int, val list: MutableList<NewsInfo>)
