/*
 * Binds a list of strings to item_game_card rows.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class GameCardAdapter(mContext: Context, mDatas: List<String>) :
    BaseRecycleViewAdapter<String>(mContext, mDatas) {

    override fun getItemLayoutId(): Int = R.layout.item_game_card

    /**
     * The string item is not read; every row gets the same click action.
     */
    override fun convert(holder: ViewHolder, t: String) {
        holder.itemView.run {
            // Each click calls invokeFunHN with the router name and the game card detail fragment
            // target, no matter which row was tapped.
            setOnClickListener {
                FunctionManagers.instance
                    .invokeFunHN("interface_fun_name_router_out", FragmentMap.gameCardDetailFragmentTarget)
            }
        }
    }
}
