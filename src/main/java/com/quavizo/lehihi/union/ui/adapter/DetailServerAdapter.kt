/*
 * Lists game servers with their opening time. Servers that open today are highlighted with an
 * orange time, a separate icon and the today views.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.game.ServerInfoBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.utils.DateUtils
import kotlinx.android.synthetic.main.item_detail_server.view.*

class DetailServerAdapter(mContext:Context, mDatas: MutableList<ServerInfoBean>):BaseRecycleViewAdapter<ServerInfoBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_detail_server
    }

    override fun convert(holder: ViewHolder, t: ServerInfoBean) {
        // Only the month, day, hour and minute are shown, so the year is dropped.
        val str = t.begintime.toTimeStr("MM-dd HH:mm")

        holder.itemView.tvTime.text = str
        // The server name goes into both text views, and the visibility set below decides which
        // one appears.
        holder.itemView.tvToday.text = t.servername
        holder.itemView.tvElse.text = t.servername

        // Both branches set every colour, icon and visibility because rows are recycled. Leaving
        // one out would let a reused row keep the previous server's look.
        if (DateUtils.isToday(t.begintime)){
            holder.itemView.tvTime.setTextColor(Color.parseColor("#ff8f19"))
            holder.itemView.iv.setImageResource(R.mipmap.ic_server_today)
            holder.itemView.tvDate.visibility = View.VISIBLE
            holder.itemView.tvToday.visibility = View.VISIBLE
            holder.itemView.tvElse.visibility = View.GONE
        }else{
            holder.itemView.tvTime.setTextColor(Color.parseColor("#666666"))
            holder.itemView.iv.setImageResource(R.mipmap.ic_server_else)
            holder.itemView.tvDate.visibility = View.GONE
            holder.itemView.tvToday.visibility = View.GONE
            holder.itemView.tvElse.visibility = View.VISIBLE
        }

    }
}
