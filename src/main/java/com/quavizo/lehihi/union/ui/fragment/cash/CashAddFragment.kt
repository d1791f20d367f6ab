/*
 * Lets the user bind either an Alipay account or a bank card, with two forms in one layout that
 * the convert button swaps between. Each bind button checks its form in order and stops at the
 * first failure with a toast. If every check passes, it hands a parameter object to
 * mFunctionManager.invokeFunHN. The result comes back as a CashAddEvent, which shows its message
 * and closes the fragment. The fragment only listens on EventBus between onStart and onStop, so an
 * event posted while it is stopped is not delivered here.
 */
package com.quavizo.lehihi.union.ui.fragment.cash

import android.annotation.SuppressLint
import android.view.View

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.CashAddEvent
import com.quavizo.lehihi.union.model.bean.cash.BankBean
import com.quavizo.lehihi.union.model.funcParams.BindAliPayParams
import com.quavizo.lehihi.union.model.funcParams.BindBankParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_cash_add.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class CashAddFragment : BaseFragment() {

    /**
     * Stored under this key by the bank list request; while it is missing the spinner stays empty.
     */
    private val mData: List<BankBean>? = Hawk.get(HawkKeys.CASH_BANK_LIST, null)

    override fun getLayoutId(): Int = R.layout.fragment_cash_add

    /**
     * Starts false, which matches the Alipay header set in initView, and flips on each convert
     * click.
     */
    var isBankCard: Boolean = false

    /**
     * Set by the spinner, which reports the bank it shows first as soon as it is laid out, and
     * bindUnionPay sends whatever it holds.
     */
    var bankId = ""

    /**
     * Empties every input of both forms each time the view is set up.
     */
    override fun initView() {
        view!!.apply {

            etAliPayNo.setText("")
            etAliPayNoRepeat.setText("")
            etAliPayPhone.setText("")
            etAliPayRealName.setText("")

            etBankAddress.setText("")
            etBankNo.setText("")
            etBankNoRepeat.setText("")
            etRealName.setText("")
            etPhone.setText("")

            tvHeader.text = "绑定支付宝"
            iBtnBack.setOnClickListener {
                pop()
            }

            // The branch reads isBankCard before it is flipped, so it tests the form being left.
            // For example, false shows the bank-card form and then becomes true.
            iBtnConvert.setOnClickListener {
                if (isBankCard) {
                    iBtnConvert.setImageResource(R.mipmap.ic_bind_ali_union)
                    llUnion.visibility = View.GONE
                    llAli.visibility = View.VISIBLE
                    tvHeader.text = "绑定支付宝"
                } else {
                    iBtnConvert.setImageResource(R.mipmap.ic_bind_union_ali)
                    llAli.visibility = View.GONE
                    llUnion.visibility = View.VISIBLE
                    tvHeader.text = "绑定银行卡"
                }
                isBankCard = !isBankCard
            }

            // index "19" is the Alipay channel, so it is left out of the bank list
            var bankList: List<BankBean> = (mData ?: ArrayList()).filter {
                it.index_id != "19"
            }

            // The spinner rows follow bankList's order, and the click listener below relies on
            // that when it indexes the list.
            bankSpinner.attachBankDataSource(bankList)

            // The reported id is converted to Int and used as an index into bankList, so it must
            // equal the row's position there.
            bankSpinner.addOnItemClickListener { parent, view, position, id ->
                bankId = bankList[id.toInt()].index_id
            }

            btnAliPayBind.setOnClickListener {
                bindAliPay()
            }

            btnUnionPayBind.setOnClickListener {
                bindUnionPay()
            }

        }
    }

    /**
     * bankId is sent without a check, so it carries whatever the spinner last reported.
     */
    private fun bindUnionPay() {
        view!!.apply {
            val unionAddress = etBankAddress.text.toString().trim()
            val unionBankCode = bankId
            val unionAccount = etBankNo.text.toString().trim()
            val unionAccountRepeat = etBankNoRepeat.text.toString().trim()
            val unionRealName = etRealName.text.toString().trim()
            val unionPhone = etPhone.text.toString().trim()

            if (unionAddress.isEmpty()) {
                toast("请输入正确的开户行地址")
                return
            }

            // Both card numbers are compared after trimming, so surrounding spaces do not cause a
            // mismatch.
            if (unionAccount.isEmpty() || unionAccountRepeat.isEmpty() || unionAccount != unionAccountRepeat) {
                toast("请输入相同的银行卡号")
                return
            }
            // A one-character name such as "A" is rejected; two or more characters pass.
            if (unionRealName.isEmpty() || unionRealName.length <= 1) {
                toast("请输入您的真实姓名")
                return
            }
            // Only the length is checked, so any 11-character text passes and a 10-digit number
            // fails.
            if (unionPhone.isEmpty() || unionPhone.length != 11) {
                toast("请输入正确的手机号码")
                return
            }

            // The outcome is not returned here; onCashAddEvent handles it when the event arrives.
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", BindBankParams(
                    unionBankCode,
                    unionAccount,
                    unionAccountRepeat,
                    unionRealName,
                    unionPhone,
                    unionAddress
            ))

        }
    }

    /**
     * Runs the same account, name and phone checks as the bank form, without the address step.
     */
    private fun bindAliPay() {
        view!!.apply {
            val aliAccount = etAliPayNo.text.toString().trim()
            val aliAccountRepeat = etAliPayNoRepeat.text.toString().trim()
            val aliRealName = etAliPayRealName.text.toString().trim()
            val aliPhone = etAliPayPhone.text.toString().trim()

            if (aliAccount.isEmpty() || aliAccountRepeat.isEmpty() || aliAccount != aliAccountRepeat) {
                toast("请输入相同的支付宝账号")
                return
            }
            if (aliRealName.isEmpty() || aliRealName.length <= 1) {
                toast("请输入您的真实姓名")
                return
            }
            if (aliPhone.isEmpty() || aliPhone.length != 11) {
                toast("请输入正确的手机号码")
                return
            }

            // The channel code is fixed at "19", the same value initView filters out of the bank
            // list.
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", BindAliPayParams(
                    "19",
                    aliAccount,
                    aliAccountRepeat,
                    aliRealName,
                    aliPhone
            ))
        }
    }

    /**
     * Nothing is loaded here; the bank list is read from Hawk when the fragment is constructed.
     */
    override fun initData() {}

    /**
     * Delivered on the main thread, so the toast and pop run on the UI thread. Any CashAddEvent
     * closes this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCashAddEvent(event: CashAddEvent) {
        val msg = event.msg
        toast(msg)
        pop()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so each start registers exactly once.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
