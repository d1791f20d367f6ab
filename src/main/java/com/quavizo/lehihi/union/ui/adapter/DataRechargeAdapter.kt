/*
 * Feeds a RecyclerView of recharge records and supplies sticky section headers for it. mData holds
 * the rows in display order, and mHeaderData holds one summary per section, whose fourth component
 * is that section's row count. getHeaderId turns those counts into running totals in mDataSizeData
 * and maps a row position to a section index. onBindHeaderViewHolder then uses that index to pick
 * the summary. Both lists are public vars, so whoever fills them must keep the counts in step with
 * mData.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.data.RechargeBean
import com.quavizo.lehihi.union.model.bean.data.RechargeHeaderBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.stick.StickyHeaderAdapter
import com.quavizo.lehihi.union.utils.NumToStringUtils

class DataRechargeAdapter(context: Context, inflater: LayoutInflater)
    : RecyclerView.Adapter<DataRechargeAdapter.ViewHolder>()
        , StickyHeaderAdapter<DataRechargeAdapter.HeaderHolder> {
    val mContext: Context = context
    val mInflater: LayoutInflater = inflater

    var mData: MutableList<RechargeBean> = ArrayList(0)
    var mHeaderData: MutableList<RechargeHeaderBean> = ArrayList(0)
    /**
     * Starts as [0], but getHeaderId clears and rebuilds it before reading it, so this starting
     * value is never used for a lookup.
     */
    var mDataSizeData: MutableList<Int> = ArrayList<Int>(1).apply {
        add(0)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_data_recharge, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = mData[position]

        viewHolder.itemView.findViewById<TextView>(R.id.tvTime1).text = toTimeStr(bean.logtime, "MM-dd")
        viewHolder.itemView.findViewById<TextView>(R.id.tvTime2).text = toTimeStr(bean.logtime, "HH:mm")
        val iv = viewHolder.itemView.findViewById<ImageView>(R.id.iv)
        // Game types 1 to 4 each pick an icon; any other value sets no image on this holder.
        when (bean.game_type) {
            "1" -> iv.setImageResource(R.mipmap.ic_game_bt)
            "2" -> iv.setImageResource(R.mipmap.ic_game_discount)
            "3" -> iv.setImageResource(R.mipmap.ic_game_h5)
            "4" -> iv.setImageResource(R.mipmap.ic_game_offline)
            else -> {
            }
        }
        viewHolder.itemView.findViewById<TextView>(R.id.tvAccount).text = bean.username
        viewHolder.itemView.findViewById<TextView>(R.id.tvGameArea).text = bean.gamename + " " + bean.serverid + "服"
        viewHolder.itemView.findViewById<TextView>(R.id.tvPay).text = "实付：" + bean.rmb_total
        viewHolder.itemView.findViewById<TextView>(R.id.tvCash).text = "提成：" + bean.cps_fee

        // The tapped bean is written to Hawk under DATA_RECHARGE_DETAIL_DATA before the named
        // router function is invoked with the detail fragment target.
        viewHolder.itemView.setOnClickListener {
            Hawk.put(HawkKeys.DATA_RECHARGE_DETAIL_DATA, bean)
            FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out"
                    , FragmentMap.dataRechargeDetailFragmentTarget)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Rebuilds the running totals from scratch on every call, so header ids follow the current
     * mHeaderData.
     */
    override fun getHeaderId(position: Int): Long {
        //得到所有group的分段数
        mDataSizeData.clear()

        var sum = 0
        // The fourth destructured component is the section's row count; counts 3, 4 and 5 give
        // mDataSizeData [3, 7, 12].
        mHeaderData.forEach { (_, _, _, num) ->
            sum += num
            mDataSizeData.add(sum)
        }
        var headerId = 0

        // With [3, 7, 12], positions 0–2 get id 0, 3–6 get id 1 and 7 onward get id 2. A single
        // group always gets id 0.
        if (mDataSizeData.size > 1) {
            // With only two sections, for example [3, 7], every position from 3 onward gets id 1.
            // With more than two, every position at or past the second total gets id 2. A negative
            // position also lands in this branch.
            if (position < 0 || mDataSizeData[0] <= position) {
                if (mDataSizeData[0] > position || mDataSizeData[1] <= position) {
                    if (mDataSizeData.size == 2) {
                        headerId = 1
                    } else {
                        headerId = 2
                    }
                } else {
                    headerId = 1
                }
            }
        }
        return headerId.toLong()
    }


    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val view: View = mInflater.inflate(R.layout.item_data_recharge_header, parent, false)
        return HeaderHolder(view)
    }

    override fun onBindHeaderViewHolder(viewholder: HeaderHolder, position: Int) {
        val headerId = getHeaderId(position).toInt()
        // Skips binding when the id has no summary, such as id 0 with an empty mHeaderData; the
        // header then keeps the text it already had.
        if (headerId < mHeaderData.size) {
            val bean = mHeaderData[headerId]
            val view: View = viewholder.itemView
            view.findViewById<TextView>(R.id.tvHeaderTime).text = bean.time
            // The labels are bold orange through an HTML font tag, amounts pass through
            // numToString with a 元 suffix, and four non-breaking spaces separate the two parts.
            view.findViewById<TextView>(R.id.tvHeaderData).text = Html.fromHtml("<font color =\"#ff8f19\"><b>实付：</b></font>" + NumToStringUtils.numToString(bean.payTotal) + "元\u00a0\u00a0\u00a0\u00a0<font color =\"#ff8f19\"><b>提成：</b></font>" + NumToStringUtils.numToString(bean.shareTotal) + "元")
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
