/*
 * Posts an active or VIP detail reply tagged with the fragment number given at construction when
 * the state is "ok"; otherwise it logs and toasts the reply message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.AVDetailEvent
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDetailDataBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class AvDetailDataSuccessConsumer(private val fragment: Int) : Consumer<BaseAVDetailDataBean> {
    override fun accept(bean: BaseAVDetailDataBean) {
        if (bean.state == "ok") {
            EventBus.getDefault().post(AVDetailEvent(fragment, bean.data))
        } else {
            // The message is shown even when it is empty.
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
