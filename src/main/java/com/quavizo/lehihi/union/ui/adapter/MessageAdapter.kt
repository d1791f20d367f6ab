/*
 * Shows message rows with a title, a yyyy-MM-dd date, a summary and an unread dot, and turns a tap
 * into a read report, a stored id and a route to the message detail screen. Read state is kept on
 * the NewsInfo objects themselves. readAll only changes that local state and redraws the list; it
 * sends no read report.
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
import kotlinx.android.synthetic.main.item_message.view.*

class MessageAdapter(mContext:Context, mDatas:MutableList<NewsInfo>)
    :BaseRecycleViewAdapter<NewsInfo>(mContext, mDatas) {

    override fun getItemLayoutId(): Int {
        return R.layout.item_message
    }

    override fun convert(holder: ViewHolder, t: NewsInfo) {
        with(holder.itemView) {
            tvTitle.text= t.title
            tvTime.text=t.fabutime.toTimeStr("yyyy-MM-dd")
            tvContent.text= t.intro_c
            // INVISIBLE keeps the dot's space, so the row layout does not shift. Any value other
            // than 1 shows the dot.
            ivDot.visibility=if (t.is_read==1L) View.INVISIBLE else View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The bean and the dot are updated at once, so a second tap on the same message
                // skips the report and a later rebind shows it as read.
                if (t.is_read==0L){
                    t.is_read = 1L
                    holder.itemView.ivDot.visibility= View.INVISIBLE
                    FunctionManagers.instance.invokeFunHN(
                        "interface_fun_name_params_only",
                        ReadMessageParams(msgIds = t.index_id.toString())
                    )
                }
                // The id is stored as a string under the message key before the router call.
                Hawk.put(HawkKeys.MESSAGE_DETAIL_ID,t.index_id.toString())
                FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                    FragmentMap.messageDetailFragmentTarget)
            }
        })
    }

    // Marks every loaded message read and rebinds all rows, which hides every dot.
    fun readAll(){
        mDatas.forEach {
            it.is_read = 1L
        }
        notifyDataSetChanged()
    }
}
