/*
 * Picks one of three row layouts from the game type and binds nothing into them, so rows show only
 * the layout's static content whatever the strings hold.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context

import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class OpenServerSheetAdapter(mContext:Context, mDatas:MutableList<String>,
                             val gameType:Int)
    :BaseRecycleViewAdapter<String>(mContext, mDatas) {
    /**
     * 按游戏类型返回 Item 布局 id
     */
    override fun getItemLayoutId(): Int {
        // For example, gameType 1, or any value other than 2 or 3, gets the discount layout.
        return when(gameType) {
            2 -> R.layout.item_openserversheet_bt
            3 -> R.layout.item_openserversheet_h5
            else -> R.layout.item_openserversheet_discount
        }
    }

    override fun convert(holder: ViewHolder, t: String) {
        when(gameType) {
            2 -> {}
            3 -> {}
            else -> {}
        }
    }
}
