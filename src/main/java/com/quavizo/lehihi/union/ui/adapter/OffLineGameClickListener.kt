/*
 * Handles a click on an offline-type game row: stores the row's gameid in Hawk under the offline
 * key, then calls invokeFunHN with the offline detail fragment target.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.view.View
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.GameBean

internal class OffLineGameClickListener(private val adapter: GameAdapter, private val bean: GameBean) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Stored first, so the value is present in Hawk by the time the router call runs.
        Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_OFFLINE, bean.gameid)
        FunctionManagers.instance
            .invokeFunHN("interface_fun_name_router_out", FragmentMap.offLineGameDetailFragmentTarget)
    }
}
