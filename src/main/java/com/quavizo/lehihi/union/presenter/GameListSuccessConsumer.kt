/*
 * Routes a game-list response by the GameParams the request was built with: a successful plain
 * listing becomes a GameEvent, a successful name search becomes a SearchGameEvent, and a failure
 * logs and toasts msg.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.model.bean.game.BaseGameDataBean
import com.quavizo.lehihi.union.model.funcParams.GameEvent
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.model.funcParams.SearchGameEvent
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class GameListSuccessConsumer(private val params: GameParams) : Consumer<BaseGameDataBean> {
    override fun accept(bean: BaseGameDataBean) {
        if (bean.state == "ok") {
            // An empty gamename marks a plain listing, which is tagged with the fragment and
            // game_type.
            if (params.gamename.isEmpty()) {
                EventBus.getDefault().post(GameEvent(bean.data, params.fragment, params.game_type))
            } else {
                // Searches instead carry the page, converted with toInt(), along with the
                // fragment.
                EventBus.getDefault().post(SearchGameEvent(bean.data, params.page.toInt(), params.fragment))
            }
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
