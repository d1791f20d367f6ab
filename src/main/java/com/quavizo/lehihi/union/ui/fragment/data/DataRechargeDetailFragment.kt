/*
 * Shows the details of one recharge record stored in Hawk under HawkKeys.DATA_RECHARGE_DETAIL_DATA
 * before this screen opens. initView reads the record and closes the screen with a toast when its
 * tgid is empty. Otherwise it fills each text view from the bean's string fields. The game_type
 * codes "1" to "4" choose a coloured label after the game name; any other code leaves tvGameName
 * unchanged.
 */
package com.quavizo.lehihi.union.ui.fragment.data

import android.annotation.SuppressLint
import android.text.Html

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.data.RechargeBean
import com.quavizo.lehihi.union.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_data_recharge_detail.view.*

import kotlin.math.roundToInt

/**
 * 充值明细详情界面
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object DataRechargeDetailFragment : BaseFragment() {
    override fun initView() {

        // When nothing is stored under the key, Hawk returns the freshly built RechargeBean passed
        // as the default, so the tgid test below is what detects a missing record.
        val rechargeBean: RechargeBean = Hawk.get(HawkKeys.DATA_RECHARGE_DETAIL_DATA, RechargeBean())
        if ("" == rechargeBean.tgid) {
            toast("记录不存在！")
            // Leaves this screen right after the toast, so none of the views below are filled.
            pop()
        } else {
            // Assumes the fragment's view already exists; view!! throws if initView runs before it
            // is created.
            val rootView = view!!
            rootView.iBtnBack.setOnClickListener {
                pop()
            }
            //交易成功
            rootView.tvAmount.text = "+" + rechargeBean.cps_fee
            //支付
            rootView.tvPay.text = rechargeBean.rmb_total + "元"
            //游戏
            when (rechargeBean.game_type) {
                "1" -> rootView.tvGameName.text = Html.fromHtml(rechargeBean.gamename + "-<font color=\"#ff9007\">BT游戏</font>")
                "2" -> rootView.tvGameName.text = Html.fromHtml(rechargeBean.gamename + "-<font color=\"#ff3339\">折扣游戏</font>")
                "3" -> rootView.tvGameName.text = Html.fromHtml(rechargeBean.gamename + "-<font color=\"#3379ff\">H5游戏</font>")
                "4" -> rootView.tvGameName.text = Html.fromHtml(rechargeBean.gamename + "-<font color=\"#7c44fc\">单机游戏</font>")
            }

            //提点
            val i = rechargeBean.cps_fee.toFloat() / (rechargeBean.pay_game_total.toFloatOrNull() ?: 0f)
            // The commission share is cps_fee over rmb_total, rounded to whole percent; e.g. 3
            // over 10 shows "30%", and 0 over 0 shows "0%".
            rootView.tvGamePoint.text = Html.fromHtml("<font color=\"#cc3333\">"+(rechargeBean.cps_fee.toDouble()/rechargeBean.rmb_total.toDouble()*100).let { if (it.isNaN()) 0 else it.roundToInt() }+"%</font>提成")
            //APP账号
            rootView.tvAppAccount.text = "" + rechargeBean.username
            rootView.tvTgid.text = "" + rechargeBean.tgid
            //代金券
            if ("" != rechargeBean.dc_total && "0.00" != rechargeBean.dc_total && "0.0" != rechargeBean.dc_total) {
                // Reached for any dc_total other than an empty string, "0.00" or "0.0". The test
                // compares text, so "5.00" shows 已使用5.00元代金券.
                rootView.tvGameCoupon.text = "已使用" + rechargeBean.dc_total + "元代金券"
            } else {
                rootView.tvGameCoupon.text = "未使用代金券"
            }
            //使用游戏币
            rootView.tvGameCoin.text = "" + rechargeBean.pay_game_total
            //时间
            rootView.tvRechargeTime.text = rechargeBean.logtime.toTimeStr("yyyy-MM-dd")
        }


    }

    /**
     * Nothing to load here, because initView reads everything it needs from Hawk.
     */
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_data_recharge_detail
    }

}
