/*
 * Delivers one page of messages. On "ok" it posts the list with the page and type from its params,
 * so listeners can tell which request it answers. Otherwise it logs and toasts the server message.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.MessageEvent
import com.quavizo.lehihi.union.model.bean.notice.BaseMessageBean
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class MessageListConsumer(private val params: MessageParams) : Consumer<BaseMessageBean>{
    override fun accept(bean: BaseMessageBean) {
        if (bean.state=="ok"){
            // A null newslist is posted as an empty list, so listeners never receive null.
            EventBus.getDefault().post(MessageEvent(params.page,params.type,bean.data.newslist?: mutableListOf()))
        }else{
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
