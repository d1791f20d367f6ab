/*
 * Posts a game detail reply together with the fragment number it was created for when the state is
 * exactly "ok". Any other state is logged and toasted, and no event is posted.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.GameDetailEvent
import com.quavizo.lehihi.union.model.bean.game.BaseGameDetailDataBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class GameDetailSuccessConsumer(private val fragment: Int) : Consumer<BaseGameDetailDataBean> {
    override fun accept(bean: BaseGameDetailDataBean) {
        if (bean.state == "ok") {
            EventBus.getDefault().post(GameDetailEvent(fragment, bean.data))
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
