/*
 * Shows H5 game open-server rows: icon, name, genre, an optional discount, the server name in
 * brackets and an opening-time label. The label's day part comes from the time type fixed at
 * construction, and its clock part always comes from the row's begintime. A tap writes the game id
 * to Hawk before asking the router to open the H5 game detail target, so the id is already stored
 * when routing starts.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View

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
import kotlinx.android.synthetic.main.item_openserversheet_h5.view.*

class H5ServerAdapter(mContext:Context, mDatas:MutableList<ServerBean>,
                      timeType:Int = 2/*明天*/)
    :BaseRecycleViewAdapter<ServerBean>(mContext, mDatas) {

    // 1 labels rows as today, 2 (the default) as tomorrow, 3 uses the row's own date, and any
    // other value falls back to today.
    private var mTimeType = timeType

    /**
     * Item 布局 id
     */
    override fun getItemLayoutId(): Int {
        return R.layout.item_openserversheet_h5
    }

    /**
     * 绑定开服数据，点击跳转 H5 游戏详情
     */
    override fun convert(holder: ViewHolder, t: ServerBean) {
        with(holder.itemView) {
            GlideUtils.loadWithUrl(context, t.gameicon, iv, 1)
            tvName.text = t.gamename
            tvType.text = t.genre_name
            // An empty discount hides the whole discount row, so no empty badge is left showing.
            if (t.discount.isEmpty()) {
                trDiscount.visibility = View.GONE
            } else {
                trDiscount.visibility = View.VISIBLE
                tvDiscount.text = t.discount
            }
            val timeStr = when (mTimeType) {
                1 -> {
                    "今日"
                }
                2 -> {
                    "明日"
                }
                // With type 3, the date and time both come from begintime, giving text such as
                // "05月12日 - 10:00". Types 1 and 2 give "今日 - 10:00" or "明日 - 10:00".
                3 -> {
                    t.begintime.toTimeStr("MM月dd日")
                }
                else -> {
                    "今日"
                }
            }
            tvServerName.text = "[${t.servername}]"
            tvTime.text = "$timeStr - ${t.begintime.toTimeStr("HH:mm")}"
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_H5,t.gameid)
                    FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                        FragmentMap.h5GameDetailFragmentTarget)
                }
            })
        }
    }
}
