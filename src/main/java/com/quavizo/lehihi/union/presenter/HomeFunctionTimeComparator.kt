package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.model.bean.FunctionBean
import java.util.Comparator

object HomeFunctionTimeComparator : Comparator<FunctionBean> {
    override fun compare(o1: FunctionBean, o2: FunctionBean): Int {
        // Ascending by time: 5 vs 9 gives -1, 9 vs 5 gives 1, and equal times give 0.
        return if (o1.time - o2.time < 0) {
            -1
        } else if (o1.time == o2.time) {
            0
        } else {
            1
        }
    }
}
