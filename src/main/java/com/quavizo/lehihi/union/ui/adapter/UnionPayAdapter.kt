/*
 * Renders one row per BindCardBean in item_dlg_unionpay, showing only its account; it sets no
 * click handling of its own, so taps reach whatever OnItemClickListener the base adapter was
 * given.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context

import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.cash.BindCardBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_dlg_unionpay.view.*

class UnionPayAdapter(mContext: Context, mDatas: MutableList<BindCardBean>) : BaseRecycleViewAdapter<BindCardBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_dlg_unionpay
    }

    override fun convert(holder: ViewHolder, t: BindCardBean) {
        holder.itemView.tv.text = t.account
    }
}
