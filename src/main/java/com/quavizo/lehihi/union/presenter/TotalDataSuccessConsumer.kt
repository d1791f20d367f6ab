/*
 * Posts the total data list with its page number as an Int when the state is "ok"; otherwise it
 * logs and toasts the message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.TotalDataEvent
import com.quavizo.lehihi.union.model.bean.data.BaseTotalDataBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Used for both the total data list and its search.
 */
class TotalDataSuccessConsumer(private val page: String) : Consumer<BaseTotalDataBean> {
    override fun accept(bean: BaseTotalDataBean) {
        if (bean.state == "ok") {
            // page must hold an Int: "2" becomes 2, while "" or "a" throws NumberFormatException
            // inside accept. Null data posts a null list.
            EventBus.getDefault().post(TotalDataEvent(bean.data?.list, page.toInt()))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
