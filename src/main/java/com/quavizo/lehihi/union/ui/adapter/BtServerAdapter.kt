/*
 * Binds ServerBean entries to item_openserversheet_bt rows that show game icon, game name, genre,
 * the server name in brackets and the opening time. A tap routes to the game detail screen.
 * mTimeType is fixed when the adapter is constructed and defaults to 2. It decides only how the
 * day part of the time is written; the clock part always comes from begintime. A tap stores gameid
 * under GAME_DETAIL_GAMEID_BT in Hawk before it calls the router function with the detail target.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.ServerBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.utils.GlideUtils

class BtServerAdapter(mContext: Context, mDatas: List<ServerBean>,private val mTimeType: Int = 2)
    : BaseRecycleViewAdapter<ServerBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_openserversheet_bt
    }

    override fun convert(holder: ViewHolder, t: ServerBean) {
        val view = holder.itemView
        GlideUtils.loadWithUrl(view.context, t.gameicon, view.findViewById<ImageView>(R.id.iv), 1)
        view.findViewById<TextView>(R.id.tvName).text = t.gamename
        view.findViewById<TextView>(R.id.tvType).text = t.genre_name
        // Type 1 writes the "today" label and type 2 the "tomorrow" label, without checking
        // begintime's date. Type 3 formats begintime's own month and day. Any other value falls
        // back to "today". Example: type 3 with a begintime of month 3, day 5, at 14:30 gives
        // "03月05日 - 14:30".
        val dayTime = when {
            mTimeType == 1 -> "今日"
            mTimeType == 2 -> "明日"
            mTimeType == 3 -> toTimeStr(t.begintime, "MM月dd日")
            else -> "今日"
        }
        view.findViewById<TextView>(R.id.tvServerName).text = "[${t.servername}]"
        view.findViewById<TextView>(R.id.tvTime).text = "$dayTime - ${toTimeStr(t.begintime, "HH:mm")}"

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_BT, t.gameid)
                FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.btGameDetailFragmentTarget)
            }
        })
    }


}
