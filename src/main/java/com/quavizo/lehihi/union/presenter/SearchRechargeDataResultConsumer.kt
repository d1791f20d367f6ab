/*
 * Turns an "ok" recharge search reply into a RechargeDataEvent with the search page and datetype,
 * while other states log and toast the server message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.RechargeDataEvent
import com.quavizo.lehihi.union.model.bean.data.BaseRechargeDataBean
import com.quavizo.lehihi.union.model.bean.data.PayData
import com.quavizo.lehihi.union.model.funcParams.SearchDataRechargeParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

class SearchRechargeDataResultConsumer(private val params: SearchDataRechargeParams) : Consumer<BaseRechargeDataBean> {
    override fun accept(t: BaseRechargeDataBean) {
        if (t.state == "ok") {//获取数据成功
            // This is the same event type that RechargeDataResultConsumer posts, with the same
            // PayData(0, empty list, "0" strings) default for a null pay_data.
            val event = RechargeDataEvent(t.data.pay_data
                    ?: PayData(0, ArrayList(), "0", "0", "0"), params.page, params.datetype)
            EventBus.getDefault().post(event)

        } else {//对应其他错误状态码
            L.e(t.msg)
            toast(t.msg)
        }
    }
}
