/*
 * Handles the cash-data response: on state "ok" it stores data in Hawk under
 * HawkKeys.CASH_LAYER_DATA and then announces it on EventBus, and on any other state it logs and
 * toasts msg.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.event.CashEvent
import com.quavizo.lehihi.union.model.bean.cash.BaseCashBean
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object CashDataSuccessConsumer : Consumer<BaseCashBean> {
    override fun accept(bean: BaseCashBean) {
        if (bean.state == "ok") {
            Hawk.put(HawkKeys.CASH_LAYER_DATA,bean.data)
            // Storing before posting means a subscriber that reads CASH_LAYER_DATA when this event
            // arrives sees the new value.
            EventBus.getDefault().post(CashEvent("cashDataOk"))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
