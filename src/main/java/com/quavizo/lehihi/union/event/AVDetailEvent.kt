/*
 * Data class pairing an Int fragment with a possibly null AVDetailDataBean.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.notice.AVDetailDataBean

data class AVDetailEvent(
        val fragment : Int,
        val data : AVDetailDataBean?
)
