/*
 * Pairs a non-null AVDataParams with a non-null AVDataBean as one immutable value.
 */
package com.quavizo.lehihi.union.event

import com.quavizo.lehihi.union.model.bean.notice.AVDataBean
import com.quavizo.lehihi.union.model.funcParams.AVDataParams

data class SearchAVEvent(
    val params: AVDataParams,
    val data: AVDataBean
)
