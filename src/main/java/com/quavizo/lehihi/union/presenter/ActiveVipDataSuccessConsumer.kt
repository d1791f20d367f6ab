/*
 * Handles a successful active or VIP list reply. On state "ok" it posts the data together with the
 * request params it was built with. Any other state is logged and toasted with the reply message,
 * and no event is posted.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.AVEvent
import com.quavizo.lehihi.union.event.SearchAVEvent
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDataBean
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class ActiveVipDataSuccessConsumer(private val params: AVDataParams) : Consumer<BaseAVDataBean> {
    override fun accept(bean: BaseAVDataBean) {
        // Only the exact text "ok" counts as success; every other state, including an empty one,
        // goes to the else branch.
        if (bean.state == "ok") {
            // An empty gameName is a list page; a name is a search.
            if (params.gameName.isEmpty()) {
                EventBus.getDefault().post(AVEvent(params, bean.data))
            } else {
                EventBus.getDefault().post(SearchAVEvent(params, bean.data))
            }
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
