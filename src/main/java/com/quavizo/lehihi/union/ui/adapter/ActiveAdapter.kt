/*
 * Binds each AVBean to an item_active row that shows its title and its fabutime as a
 * year-month-day date, and makes a tap on the row open the active detail screen. The tapped item's
 * index_id does not travel as a call argument. It is written to Hawk under ACTIVE_DETAIL_ID first,
 * and then the router function is invoked with the detail target, so the key already holds the id
 * when that call runs.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.notice.AVBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class ActiveAdapter(mContext: Context, mDatas: List<AVBean>) : BaseRecycleViewAdapter<AVBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_active
    }

    override fun convert(holder: ViewHolder, t: AVBean) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv).text = t.title
        view.findViewById<TextView>(R.id.tvTime).text = toTimeStr(t.fabutime, "yyyy-MM-dd")

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap overwrites this key, so only the id of the most recently tapped row is
                // kept.
                Hawk.put(HawkKeys.ACTIVE_DETAIL_ID, t.index_id)
                FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.activeDetailFragmentTarget)
            }
        })
    }
}
