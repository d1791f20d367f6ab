package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.NoticeDetailEvent
import com.quavizo.lehihi.union.model.bean.notice.BaseNoticeDetailbean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class NoticeDetailConsumer(private val type:Int) : Consumer<BaseNoticeDetailbean>{
    override fun accept(bean: BaseNoticeDetailbean) {
        if (bean.state=="ok"){
            // news_view has marked the article read; the unread count is fetched again from the server.
            MainPresenter.getUnReadMessage()
            EventBus.getDefault().post(NoticeDetailEvent(bean.data.newsinfo,type))
        }else{
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
