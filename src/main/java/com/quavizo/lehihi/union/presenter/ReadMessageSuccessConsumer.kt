package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

class ReadMessageSuccessConsumer(private val isAllRead: Boolean) : Consumer<StringBean> {
    override fun accept(bean: StringBean) {
        if (bean.state == "ok") {
            // After a single read the count is fetched again by NoticeDetailConsumer when its detail loads.
            if (isAllRead) {
                Hawk.put(HawkKeys.MESSAGE_NO_READ, 0)
            }
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
