/*
 * Binds each TotalBean to an item_data_collect row, showing a channel ID and four formatted
 * totals, and wires two buttons that call DataManagerFragment.searchByTotal with that row's tgid.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.widget.TextView

import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.data.TotalBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.ui.fragment.data.DataManagerFragment
import com.quavizo.lehihi.union.utils.NumToStringUtils

/**
 * 数据汇总adapter
 */
class DataCollectAdapter(mContext: Context, mDatas: List<TotalBean>) : BaseRecycleViewAdapter<TotalBean>(mContext, mDatas) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_data_collect
    }

    override fun convert(holder: ViewHolder, t: TotalBean) {
        val tvTgid = holder.itemView.findViewById<TextView>(R.id.tvTgid)
        // The tgid is appended raw after a fixed label and is not run through numToString.
        tvTgid.text = "渠道ID：" + t.tgid

        val tvNumRegister = holder.itemView.findViewById<TextView>(R.id.tvNumRegister)
        // Each numeric field is turned into a String with toString before numToString formats it:
        // registrations, paying users, payment total, then share total.
        tvNumRegister.text = NumToStringUtils.numToString(t.reg_count.toString())

        val tvNumPayUser = holder.itemView.findViewById<TextView>(R.id.tvNumPayUser)
        tvNumPayUser.text = NumToStringUtils.numToString(t.pay_count.toString())

        val tvNumPay = holder.itemView.findViewById<TextView>(R.id.tvNumPay)
        tvNumPay.text = NumToStringUtils.numToString(t.pay_total.toString())

        val tvNumCash = holder.itemView.findViewById<TextView>(R.id.tvNumCash)
        tvNumCash.text = NumToStringUtils.numToString(t.share_total.toString())


        val tvRegister = holder.itemView.findViewById<TextView>(R.id.tvRegister)
        // Both listeners capture this row's tgid. The first argument picks the search kind: 0 for
        // the register button and 1 for the recharge button.
        tvRegister.setOnClickListener { DataManagerFragment.searchByTotal(0, t.tgid) }

        val tvRecharge = holder.itemView.findViewById<TextView>(R.id.tvRecharge)
        tvRecharge.setOnClickListener { DataManagerFragment.searchByTotal(1, t.tgid) }
    }
}
