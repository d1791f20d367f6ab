/*
 * Binds a list of strings to item_game_card_detail rows, giving each row a get button that shows a
 * toast and a detail button.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_game_card_detail.view.*

class GameCardDetailAdapter(mContext: Context, mDatas: List<String>) :
    BaseRecycleViewAdapter<String>(mContext, mDatas) {

    override fun getItemLayoutId(): Int = R.layout.item_game_card_detail

    override fun convert(holder: ViewHolder, t: String) {
        holder.itemView.run {
            // Set back to enabled on every binding, so a reused view always starts with the get
            // button active.
            tvGet.isEnabled = true
            // A tap calls toast on the fixed text 领取礼包.
            tvGet.setOnClickListener {
                "领取礼包".toast()
            }

            tvDetail.setOnClickListener {
            }
        }
    }
}
