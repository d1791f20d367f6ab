/*
 * Handles a message-list response for the page and type in MessageParams. On "ok" it may post a
 * MessageEvent to the default EventBus. It then rewrites the local NewsInfo box with the returned
 * list. Any other state sends msg to L.e and toast.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.event.MessageEvent
import com.quavizo.lehihi.union.model.bean.notice.BaseMessageBean
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.utils.log.L
import com.quavizo.lehihi.union.toast

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class TipListSuccessConsumer(private val params: MessageParams) : Consumer<BaseMessageBean> {

    override fun accept(bean: BaseMessageBean) {
        if (bean.state == "ok") {

            // Initial loads skip the event and only refresh the cache. A null newslist is sent as
            // an empty list.
            if (!params.isInit) {
                EventBus.getDefault().post(MessageEvent(params.page, params.type, bean.data.newslist ?: mutableListOf()))
            }
            // removeAll runs before put, so the box holds only the latest response. After page 2
            // arrives, page 1 items are gone.
            App.box.boxFor(NewsInfo::class.java).apply {
                removeAll()
                put(bean.data.newslist)
            }
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
