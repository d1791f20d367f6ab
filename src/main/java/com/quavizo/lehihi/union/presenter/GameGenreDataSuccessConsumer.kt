/*
 * Caches the game genre list in Hawk instead of posting an event, so readers see whatever was last
 * stored. A failed reply leaves the earlier list untouched.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.game.BaseGameGenreBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object GameGenreDataSuccessConsumer : Consumer<BaseGameGenreBean> {
    override fun accept(bean: BaseGameGenreBean) {
        if (bean.state == "ok") {
            // 游戏类型列表, read by the game list drawers
            Hawk.put(HawkKeys.GAME_GENRE_LIST, bean.data)
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
