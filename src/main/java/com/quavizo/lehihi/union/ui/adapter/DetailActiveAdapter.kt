/*
 * Lists a game's news items, each with a tag and the game name in front of its title, and each
 * opening a detail screen when tapped.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.NewsInfoBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_detail_active.view.*

class DetailActiveAdapter(mContext:Context, mDatas: MutableList<NewsInfoBean>, name: String?):BaseRecycleViewAdapter<NewsInfoBean>(mContext, mDatas) {
    private val gameName: String = name ?: ""

    override fun getItemLayoutId(): Int {
        return R.layout.item_detail_active
    }

    override fun convert(holder: ViewHolder, t: NewsInfoBean) {

        // The limited-time flag wins over the VIP flag, and only the string "1" counts as set.
        // Anything else falls through to the long-term tag.
        if(t.is_xianshi == "1"){
            holder.itemView.tvTag.text = "限时"
        }else if( t.is_vip =="1"){
            holder.itemView.tvTag.text = "VIP"
        }else{
            holder.itemView.tvTag.text = "长期"
        }

        holder.itemView.ivNew.visibility = if(holder.adapterPosition==1){ View.VISIBLE } else { View.GONE }
        // A null name was turned into an empty string, so in that case the prefix shows as empty
        // brackets.
        holder.itemView.tvName.text = "[$gameName]${t.title}"

        holder.itemView.setOnClickListener {
            // The id is stored first so that it is already in Hawk when the router call asks for
            // the detail fragment.
            Hawk.put(HawkKeys.ACTIVE_DETAIL_ID, t.id)
            FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.activeDetailFragmentTarget)
        }
    }
}
