/*
 * Turns an "ok" register search reply into a RegisterDataEvent with the search page and datetype,
 * while other states log and toast the server message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.RegisterDataEvent
import com.quavizo.lehihi.union.model.bean.data.BaseRegisterDataBean
import com.quavizo.lehihi.union.model.funcParams.SearchDataRegisterParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class SearchRegisterDataResultConsumer(private val params: SearchDataRegisterParams) : Consumer<BaseRegisterDataBean> {
    override fun accept(t: BaseRegisterDataBean) {
        if (t.state == "ok") {//获取数据成功
            // This is the same event type that RegisterDataResultConsumer posts, where a null data
            // or list gives an empty list and a null count gives 0.
            val event = RegisterDataEvent(t.data?.list ?: ArrayList(), t.data?.count ?: 0, params.page, params.datetype)
            EventBus.getDefault().post(event)

        } else {//对应其他错误状态码
            L.e(t.msg)
            toast(t.msg)
        }
    }
}
