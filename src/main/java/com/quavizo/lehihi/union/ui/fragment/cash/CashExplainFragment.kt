/*
 * Shows the detail of one cash withdrawal record. initData reads the record id from Hawk storage
 * and passes it in a CashDetailParams to mFunctionManager. The screen is filled only when a
 * CashDetailEvent arrives on the EventBus. The fragment listens only between onStart and onStop,
 * so events posted while it is stopped are not delivered to it. The handler writes account,
 * amount, channel and a three-step progress timeline into the views of the layout that getLayoutId
 * returns.
 */
package com.quavizo.lehihi.union.ui.fragment.cash

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.CashDetailEvent
import com.quavizo.lehihi.union.model.funcParams.CashDetailParams
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.NumToStringUtils
import com.quavizo.lehihi.union.utils.TimeStrUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment","StaticFieldLeak")
class CashExplainFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_explain
    }

    override fun initData() {
        // The id must already be stored under CASH_LOG_DETAIL_ID when this runs; Hawk returns the
        // given default when the key is absent.
        val id = Hawk.get(HawkKeys.CASH_LOG_DETAIL_ID, "")
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", CashDetailParams(id))
    }

    override fun initView() {
        // view!! assumes the fragment's view exists when initView is called; the back button pops
        // this fragment off the stack.
        view!!.apply {
            findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {  pop() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here, paired with unregistering in onStop, keeps the subscription alive
        // only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers the event on the UI thread, which the view updates below need. A null info
     * leaves every view as the layout defines it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCashDetailEvent(event: CashDetailEvent){
        val info = event.info
        if (info != null){
            view!!.apply {
                findViewById<TextView>(R.id.tvAccount).text = info.bankname+"("+info.account+")"

                // addtime and remittancetime are in seconds
                findViewById<TextView>(R.id.tvStartTime).text = TimeStrUtils.convert(info.addtime.toLong()*1000,2)

                // Only banktype "1" takes the bank-card branch with a fixed title. Any other value
                // gets the other icon and puts bankname in the title. For example, banktype "2"
                // with bankname X and account 123 shows X, the label text and 123 in brackets.
                if (info.banktype == "1"){
                    findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.ic_list_unionpay)
                    findViewById<TextView>(R.id.tvName).text = "银行卡提现（"+info.account+"）"
                    findViewById<TextView>(R.id.tvExplain).text = "银行卡快速提现"
                }else{
                    findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.ic_list_alipay)
                    findViewById<TextView>(R.id.tvName).text = info.bankname+"提现（"+info.account+"）"
                    findViewById<TextView>(R.id.tvExplain).text = "支付宝快速提现"
                }

                findViewById<TextView>(R.id.tvNum).text = NumToStringUtils.numToString(info.amount)

                // Statuses "1" and "3" fill the last timeline step with the same fixed text and
                // the unchecked icon, differing only in the headline label and its colour. Status
                // "2" shows remittancetime in two formats and the checked icon. Any other status
                // leaves these views untouched.
                when(info.status){
                    "1"->{
                        findViewById<TextView>(R.id.tvState).text = "处理中"
                        findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#ff9007"))

                        findViewById<TextView>(R.id.tvTime3).text = "预计下个工作日到账"

                        findViewById<View>(R.id.v2).setBackgroundColor(Color.parseColor("#33cc33"))
                        findViewById<ImageView>(R.id.ivState3).setImageResource(R.mipmap.ic_is_ok_normal)
                        findViewById<TextView>(R.id.tvState3).setTextColor(Color.parseColor("#999999"))
                        findViewById<TextView>(R.id.tvSucceedTime).text = "预计下个工作日到账"
                    }
                    "2"->{
                        findViewById<TextView>(R.id.tvState).text = "已完成"
                        findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#33cc33"))

                        // remittancetime is converted from seconds like addtime, so ×1000 gives
                        // milliseconds: a value of 60 becomes 60000 before formatting with format
                        // 7.
                        findViewById<TextView>(R.id.tvTime3).text = TimeStrUtils.convert(info.remittancetime.toLong() * 1000,7)

                        findViewById<View>(R.id.v2).setBackgroundColor(Color.parseColor("#33cc33"))
                        findViewById<ImageView>(R.id.ivState3).setImageResource(R.mipmap.ic_is_ok_checked)
                        findViewById<TextView>(R.id.tvState3).setTextColor(Color.parseColor("#33cc33"))
                        findViewById<TextView>(R.id.tvSucceedTime).text = TimeStrUtils.convert(info.remittancetime.toLong() * 1000,2)
                    }
                    "3"->{
                        findViewById<TextView>(R.id.tvState).text = "失败"
                        findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#cc3333"))

                        findViewById<TextView>(R.id.tvTime3).text = "预计下个工作日到账"

                        findViewById<View>(R.id.v2).setBackgroundColor(Color.parseColor("#33cc33"))
                        findViewById<ImageView>(R.id.ivState3).setImageResource(R.mipmap.ic_is_ok_normal)
                        findViewById<TextView>(R.id.tvState3).setTextColor(Color.parseColor("#999999"))
                        findViewById<TextView>(R.id.tvSucceedTime).text = "预计下个工作日到账"
                    }
                }
                // Both of the first two timeline steps show the creation time in format 7. They
                // are set after the when, so they are filled whatever the status.
                findViewById<TextView>(R.id.tvTime1).text = TimeStrUtils.convert(info.addtime.toLong()*1000,7)
                findViewById<TextView>(R.id.tvTime2).text = TimeStrUtils.convert(info.addtime.toLong()*1000,7)
            }
        }
    }


}
