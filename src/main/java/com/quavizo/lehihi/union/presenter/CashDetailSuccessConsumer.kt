/*
 * One shared object that posts the withdrawal details on "ok", passing null when data or info is
 * missing, and otherwise logs and toasts the message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.CashDetailEvent
import com.quavizo.lehihi.union.model.bean.cash.BaseCashDetailBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object CashDetailSuccessConsumer : Consumer<BaseCashDetailBean> {
    override fun accept(bean: BaseCashDetailBean) {
        if (bean.state == "ok") {
            // Missing data is not treated as a failure here; subscribers receive null.
            EventBus.getDefault().post(CashDetailEvent(bean.data?.info))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
