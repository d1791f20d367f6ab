/*
 * Stores the unread-message count in Hawk from a response. On "ok" the count is the size of the
 * returned list, or zero when the list is null or empty. Otherwise it logs and toasts the server
 * message.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.message.BaseMessageDataBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object UnReadMessageConsumer : Consumer<BaseMessageDataBean>{
    override fun accept(t: BaseMessageDataBean) {
        if (t.state == "ok") {
            val messages = t.data
            if (messages == null || messages.isEmpty()) {
                Hawk.put(HawkKeys.MESSAGE_NO_READ, 0)
            } else {
                // For example, three entries in data store 3.
                Hawk.put(HawkKeys.MESSAGE_NO_READ, t.data?.size ?: 0)
            }
        } else {
            L.e(t.msg)
            toast(t.msg)
        }
    }
}
