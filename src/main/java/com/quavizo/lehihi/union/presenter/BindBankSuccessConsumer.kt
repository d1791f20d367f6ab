/*
 * Handles the binding result: on state "ok" it asks MainPresenter to reload cash data and posts a
 * CashAddEvent carrying a fixed success message, and on any other state it logs and toasts msg.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.event.CashAddEvent
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object BindBankSuccessConsumer : Consumer<StringBean> {
    override fun accept(bean: StringBean) {
        if (bean.state == "ok") {
            MainPresenter.cashData()
            EventBus.getDefault().post(CashAddEvent("绑定银行卡成功"))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
