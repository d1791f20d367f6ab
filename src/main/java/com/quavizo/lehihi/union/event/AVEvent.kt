/*
 * Data class holding an AVDataParams and a non-null AVDataBean, compared by value.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.notice.AVDataBean
import com.quavizo.lehihi.union.model.funcParams.AVDataParams

data class AVEvent(
        val params : AVDataParams,
        val data : AVDataBean
)
