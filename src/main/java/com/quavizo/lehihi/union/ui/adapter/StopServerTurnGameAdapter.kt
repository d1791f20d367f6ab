/*
 * Lists stop-server notices: each AVBean row shows its title and its fabutime as a yyyy-MM-dd
 * date, and tapping a row saves the row's index_id in Hawk, then asks FunctionManagers to route to
 * the stop-server detail fragment target.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.notice.AVBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_stop_server_turn_game.view.*

class StopServerTurnGameAdapter(mContext: Context, mDatas: MutableList<AVBean>) : BaseRecycleViewAdapter<AVBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_stop_server_turn_game
    }

    override fun convert(holder: ViewHolder, t: AVBean) {
        holder.itemView.tv.text = t.title

        holder.itemView.tvTime.text = t.fabutime.toTimeStr("yyyy-MM-dd")

        // itemView is the holder's convert view, so this replaces the base adapter's common click
        // listener, and any OnItemClickListener set on this adapter no longer fires.
        holder.itemView.setOnClickListener {
            Hawk.put(HawkKeys.STOPSERVER_DETAIL_ID, t.index_id)
            FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.stopServerDetailFragmentTarget)

        }
    }


}
