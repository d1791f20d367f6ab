/*
 * RxJava success handler for a server-data request. An "ok" state posts a ServerEvent on the
 * default EventBus, carrying the request params given at construction. Any other state sends msg
 * to L.e and toast.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.event.ServerEvent
import com.quavizo.lehihi.union.model.bean.game.BaseServerDataBean
import com.quavizo.lehihi.union.model.bean.game.ServerDataBean
import com.quavizo.lehihi.union.model.funcParams.ServerDataParams
import com.quavizo.lehihi.union.utils.log.L

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class ServerDatasSuccessConsumer(private val params: ServerDataParams) : Consumer<BaseServerDataBean> {
    override fun accept(bean: BaseServerDataBean) {
        if (bean.state == "ok") {
            // A null data field becomes an empty ServerDataBean, so subscribers always get a
            // non-null payload.
            val event = ServerEvent(params,bean.data?:ServerDataBean())
            EventBus.getDefault().post(event)
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
