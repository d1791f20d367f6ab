/*
 * Reports the reply to a withdrawal request: success is posted as a CashEvent, and failure is
 * logged and toasted.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.CashEvent
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object CashSuccessConsumer : Consumer<StringBean> {
    override fun accept(bean: StringBean) {
        if (bean.state == "ok") {
            // CashFragment shows the message and requests the cash data again.
            EventBus.getDefault().post(CashEvent(if (bean.msg.isEmpty()) "提现申请已提交" else bean.msg))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
