package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.event.NoticeDetailEvent
import com.quavizo.lehihi.union.model.bean.notice.BaseNoticeDetailbean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class NoticeDetailConsumer(private val type:Int) : Consumer<BaseNoticeDetailbean>{
    override fun accept(bean: BaseNoticeDetailbean) {
        if (bean.state=="ok"){
            var m =Hawk.get<Int>("HAWK_KEY_041", 0)
            if (m<=1){
                m=0
            }else{
                m-=1
            }
            Hawk.put("HAWK_KEY_041", m)
            EventBus.getDefault().post(NoticeDetailEvent(bean.data.newsinfo,type))
        }else{
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
