/*
 * Binds withdrawal records to item_cash_log rows. Each row shows the bank name with the account
 * passed through getLastFour, the record time, the amount with a leading plus sign, and a status
 * label whose text, color and tap action depend on status. Processing and completed records store
 * their index_id under CASH_LOG_DETAIL_ID in Hawk and then call the router function with the cash
 * explain target. Failed records only show a toast telling the user the withdrawal failed and to
 * contact the assigned representative.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.getLastFour
import com.quavizo.lehihi.union.model.bean.cash.CashLogBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.utils.TimeStrUtils

class CashLogAdapter(mContext: Context, mDatas: List<CashLogBean>) : BaseRecycleViewAdapter<CashLogBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_cash_log
    }

    override fun convert(holder: ViewHolder, t: CashLogBean) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvAccount).text = "${t.bankname}(${getLastFour(t.account)})"
        // addtime is scaled by 1000 (seconds to milliseconds). Converting to Long before the
        // multiply keeps the product in Long, so 1,700,000,000 becomes 1,700,000,000,000 without
        // overflowing Int.
        view.findViewById<TextView>(R.id.tvTime).text = TimeStrUtils.convert(t.addtime.toLong() * 1000, 2)

        // Only statuses "1", "2" and "3" are handled. Any other status leaves tvState's text, its
        // color and the click listener as a reused row last had them.
        when (t.status) {
            "1"//提现处理中
            -> {
                view.findViewById<TextView>(R.id.tvState).text = "处理中"
                view.findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#33cc66"))

                // Each branch sets its own listener, so a reused row does not keep the tap action
                // of a record with a different status.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Hawk.put(HawkKeys.CASH_LOG_DETAIL_ID, t.index_id)
                        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashExplainFragmentTarget)
                    }
                })
            }

            "2"//提现已成功
            -> {
                view.findViewById<TextView>(R.id.tvState).text = "已完成"
                view.findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#999999"))

                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Hawk.put(HawkKeys.CASH_LOG_DETAIL_ID, t.index_id)
                        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashExplainFragmentTarget)
                    }
                })
            }
            "3"//提现已失败
            -> {
                view.findViewById<TextView>(R.id.tvState).text = "失败"
                view.findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#cc3333"))

                // This branch writes nothing to CASH_LOG_DETAIL_ID, so that key keeps the id
                // stored by the last processing or completed tap.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        toast("提现失败，请联系对接专员！")
                    }
                })
            }
        }

        // The plus sign is added to amount as given, for every status, including failed records.
        view.findViewById<TextView>(R.id.tvNum).text = "+${t.amount}"
    }
}
