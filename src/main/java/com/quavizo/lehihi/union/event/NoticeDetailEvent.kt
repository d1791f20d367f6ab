/*
 * Data class pairing a non-null NewsDetailBean with an Int type code.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.notice.NewsDetailBean

data class NoticeDetailEvent(
        val info : NewsDetailBean,
        val type : Int
)
