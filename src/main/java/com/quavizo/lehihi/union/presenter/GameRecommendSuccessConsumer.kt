/*
 * On "ok", posts the recommended games together with the request params this consumer was built
 * with.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.model.bean.game.BaseGameRecommendDataBean
import com.quavizo.lehihi.union.model.funcParams.GameRecommendEvent
import com.quavizo.lehihi.union.model.funcParams.GameRecommendParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class GameRecommendSuccessConsumer(private val params: GameRecommendParams) : Consumer<BaseGameRecommendDataBean> {
    override fun accept(bean: BaseGameRecommendDataBean) {
        if (bean.state == "ok") {
            EventBus.getDefault().post(GameRecommendEvent(params, bean.data))
        } else {
            // No event is posted on failure, so a subscriber that is waiting gets nothing.
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
