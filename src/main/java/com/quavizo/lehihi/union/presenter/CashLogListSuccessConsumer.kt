/*
 * Handles the cash-log response: on state "ok" it posts a CashLogEvent with the response's list,
 * which is null when data is null, and on any other state it logs and toasts msg.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.event.CashLogEvent
import com.quavizo.lehihi.union.model.bean.cash.BaseCashLogBean
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object CashLogListSuccessConsumer : Consumer<BaseCashLogBean> {
    override fun accept(bean: BaseCashLogBean) {
        if (bean.state == "ok") {
            EventBus.getDefault().post(CashLogEvent(bean.data?.list))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
