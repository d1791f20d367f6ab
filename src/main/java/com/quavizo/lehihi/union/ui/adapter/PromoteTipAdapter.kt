/*
 * Shows promotion and activity tips as rows with a title, a date, a summary and an unread dot. A
 * tap on an unread tip marks it read on the bean, hides the dot and sends a read report. Every tap
 * then stores the tip id and routes to the promote-tip target. Because read state lives on the
 * NewsInfo objects passed in, a rebind after a tap still shows the tip as read.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo
import com.quavizo.lehihi.union.model.funcParams.ReadMessageParams
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.ui.fragment.main.FuncSubTipFragment
import kotlinx.android.synthetic.main.item_promote_tip.view.*

/**
 * 活动/推广 tip 适配器
 * */
class PromoteTipAdapter(mContext: Context, mDatas: List<NewsInfo>)
    : BaseRecycleViewAdapter<NewsInfo>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_promote_tip
    }

    override fun convert(holder: ViewHolder, t: NewsInfo) {
        with(holder.itemView) {
            tvTitle.text = t.title
            tvTime.text = t.fabutime.toTimeStr("yyyy-MM-dd")
            tvContent.text = t.intro_c
            // is_read 1 hides the dot but keeps its space; any other value shows it.
            ivDot.visibility = if (t.is_read == 1L) View.INVISIBLE else View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only a value of exactly 0 is reported. The first tap flips it to 1, so repeated
                // taps send no more reports.
                if (t.is_read == 0L) {
                    t.is_read = 1L
                    holder.itemView.ivDot.visibility = View.INVISIBLE
                    FunctionManagers.instance.invokeFunHN(
                        "interface_fun_name_params_only",
                        ReadMessageParams(msgIds = t.index_id.toString())
                    )
                }
                // This key is separate from the message-detail key, so tip and message ids are
                // stored apart.
                Hawk.put(HawkKeys.PROMOTE_TIP_ID, t.index_id.toString())
                // Routing goes through FuncSubTipFragment's shared mFunctionManager, not
                // FunctionManagers.instance. The id is stored first, so it is set before
                // routing.
                FuncSubTipFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out",
                    FragmentMap.promoteTipFragmentTarget)
            }
        })
    }
}
