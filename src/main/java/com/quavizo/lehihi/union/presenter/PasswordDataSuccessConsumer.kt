/*
 * Reports a password change reply: on "ok" it posts the reply message tagged with the pwd_type
 * given at construction, and otherwise it logs and toasts it.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.PwdEvent
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class PasswordDataSuccessConsumer(private val pwd_type: Int) : Consumer<StringBean> {
    override fun accept(bean: StringBean) {
        if (bean.state == "ok") {
            EventBus.getDefault().post(PwdEvent(pwd_type, bean.msg))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
