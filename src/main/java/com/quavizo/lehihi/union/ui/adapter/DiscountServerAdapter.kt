/*
 * Fills one row of a server-opening list from a ServerBean: icon, name, genre, an optional
 * discount row, the server name and a time label. The label's day part depends on mTimeType, which
 * is fixed when the adapter is built, and its clock part always comes from begintime. A click
 * stores the game id in Hawk and then routes to the discount game detail target.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.ServerBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.utils.GlideUtils

class DiscountServerAdapter(mContext: Context, mDatas: MutableList<ServerBean>, private val mTimeType: Int = 2) : BaseRecycleViewAdapter<ServerBean>(mContext, mDatas) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_openserversheet_discount
    }

    override fun convert(holder: ViewHolder, t: ServerBean) {
        GlideUtils.loadWithUrl(holder.itemView.context, t.gameicon, holder.itemView.findViewById<ImageView>(R.id.iv), 1)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = t.gamename
        holder.itemView.findViewById<TextView>(R.id.tvType).text = t.genre_name
        // Both branches set visibility because a recycled row keeps the previous item's state.
        if (t.discount.isEmpty()) {
            holder.itemView.findViewById<TableRow>(R.id.trDiscount).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TableRow>(R.id.trDiscount).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvDiscount).text = t.discount
        }

        // 1 gives today's text, 2 (the default) tomorrow's, and 3 the begin date as month and day;
        // any other value falls back to today's.
        val tvTime = when (mTimeType) {
            1 -> "今日"
            2 -> "明日"
            3 -> t.begintime.toTimeStr("MM月dd日")
            else -> "今日"
        }
        holder.itemView.findViewById<TextView>(R.id.tvServerName).text = "[" + t.servername + "]"
        // With type 2 and a begintime that formats to 09:30, this shows "明日 - 09:30".
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = "$tvTime - ${t.begintime.toTimeStr("HH:mm")}"
        holder.itemView.setOnClickListener {
            // The id is stored before routing, so it is already in place when the detail target
            // opens.
            Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_DISCOUNT, t.gameid)
            FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.discountGameDetailFragmentTarget)
        }
    }
}
