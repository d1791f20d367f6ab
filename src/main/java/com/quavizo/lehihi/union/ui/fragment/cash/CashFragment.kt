/*
 * Lets the user withdraw an amount from a remaining balance to one of their bound accounts. Data
 * is requested through mFunctionManager, and the reply arrives as a CashEvent on the main thread;
 * a "cashDataOk" message makes processData load the balance and account list from Hawk. The amount
 * watcher, the account chooser and processData all update the shared fields cashNum, bindBankId,
 * chooseStr and cashStatus, which decide whether the large-amount tip or the chosen account is
 * shown. The cash button first requires an account, then checks the amount against the balance,
 * then asks for a password and sends the request; any reply other than "cashDataOk" is shown as a
 * toast and followed by a fresh data request.
 */
package com.quavizo.lehihi.union.ui.fragment.cash

import android.annotation.SuppressLint
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.CashEvent
import com.quavizo.lehihi.union.model.bean.cash.BindCardBean
import com.quavizo.lehihi.union.model.bean.cash.CashDataBean
import com.quavizo.lehihi.union.model.funcParams.CashParams
import com.quavizo.lehihi.union.model.funcParams.StringParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.adapter.AliPayAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.base.adapter.OnItemClickListener
import com.quavizo.lehihi.union.ui.manager.SyLinearLayoutManager
import com.quavizo.lehihi.union.utils.NumToStringUtils
import com.quavizo.lehihi.union.utils.log.L

import kotlinx.android.synthetic.main.dlg_cash_alipay.view.*
import kotlinx.android.synthetic.main.dlg_cash_explain.view.*
import kotlinx.android.synthetic.main.dlg_cash_password.view.*
import kotlinx.android.synthetic.main.fragment_cash.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//提现
@SuppressLint("ValidFragment", "StaticFieldLeak")
class CashFragment : BaseFragment() {

    /**
     * Last data read from Hawk; stays null until the first "cashDataOk" event, so the chooser sees
     * no accounts and cash() compares against a balance of 0 before then.
     */
    var cashData: CashDataBean? = null

    /**
     * Amount last parsed by the text watcher, 0 for an empty field; it only drives the 2000 tip,
     * since cash() parses the field again itself.
     */
    var cashNum = 0

    /**
     * index_id of the chosen account as a string; empty means none is chosen, so the cash button
     * opens the chooser instead of withdrawing.
     */
    var bindBankId = ""

    /**
     * HTML label of the chosen account, the bank name followed by the underlined account, kept so
     * initView can restore it.
     */
    var chooseStr = ""

    /**
     * 1 before any account is chosen, then 2 or 3 from the account's type; only 3 keeps the
     * account visible for amounts of 2000 or more.
     */
    var cashStatus = 1

    override fun getLayoutId() = R.layout.fragment_cash

    override fun initData() {
        // processData reads the result from Hawk when a "cashDataOk" CashEvent arrives.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", StringParams.cashData)
    }

    private fun processData() {
        cashData = Hawk.get(HawkKeys.CASH_LAYER_DATA)
        tvCanCash.text = NumToStringUtils.numToString(cashData?.returncash_remain!!)
        // An account already chosen is kept across later data refreshes, so auto-selection only
        // happens while none is held.
        if (bindBankId != "") return
        val aliPayList = cashData?.bank_list
        // Only a single bound account is picked automatically; with several the user must choose
        // in chooseAccount.
        if (aliPayList != null && aliPayList.size==1) {
            chooseStr = "${aliPayList[0].bankname}<u>${aliPayList[0].account}></u>"
            tvCashNo.text = Html.fromHtml(chooseStr)
            tvTip1.visibility = View.VISIBLE
            tvTip.visibility = View.GONE
            tvCashNo.visibility = View.VISIBLE
            bindBankId = aliPayList[0].index_id.toString()
            // Here type 2 gives status 2 and every other type gives 3; for example a type 1
            // account gets status 3 and is never hidden by the large-amount tip.
            cashStatus = if (aliPayList[0].type == 2) 2 else 3
            // Reapplies the tip rule from the amount watcher, since an amount may have been typed
            // before the data arrived.
            if (cashNum >= 2000 && cashStatus != 3) {
                tvTip.visibility = View.VISIBLE
                tvTip1.visibility = View.GONE
                tvCashNo.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        iBtnBack.setOnClickListener { pop() }
        iBtnAdd.setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashAddFragmentTarget)
        }
        iBtnQuestion.setOnClickListener {
            showCashExplain()
        }
        tvCashLog.setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashLogFragmentTarget)
        }

        btnCash.setOnClickListener {
            if (bindBankId.isEmpty()) {
                chooseAccount()
            } else {
                cash()
            }
        }

        // When the view is built again while a selection is still held, the label is restored from
        // chooseStr.
        if (chooseStr.isNotEmpty() && bindBankId!=""){
            tvCashNo.text = Html.fromHtml(chooseStr)
        }

        tvCashNo.setOnClickListener {
            chooseAccount()
        }

        etNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val cs = s.toString()
                // Only amounts of 100 or more enable the button. Smaller amounts still update
                // cashNum, so "99" stores 99 with the button off, and an empty field stores 0.
                // Digits past what an Int holds count as the largest amount.
                val num = if (cs.isEmpty()) 0 else cs.toIntOrNull() ?: Int.MAX_VALUE
                if (cs.isNotEmpty() && num >= 100) {
                    cashNum = num
                    btnCash.isEnabled = true
                } else {
                    cashNum = num
                    btnCash.isEnabled = false
                }

                L.e("$cashStatus --- $cashNum")
                // Example: with status 2, typing 2500 shows tvTip and hides the account; with
                // status 3 the account stays visible. Status 1 hides the tip but leaves tvTip1 and
                // tvCashNo as they were.
                if (cashNum >= 2000 && cashStatus != 3) {
                    tvTip.visibility = View.VISIBLE
                    tvTip1.visibility = View.GONE
                    tvCashNo.visibility = View.GONE
                } else {
                    tvTip.visibility = View.GONE
                    if (cashStatus!=1){
                        tvTip1.visibility = View.VISIBLE
                        tvCashNo.visibility = View.VISIBLE
                    }
                }
            }
        })

        // The button starts disabled until the watcher sees an amount of 100 or more.
        btnCash.isEnabled = false
    }

    //提现
    private fun cash() {
        val num = etNum.text.toString()
        // This local cashNum shadows the field and is parsed again from the trimmed text, so a
        // value the watcher mapped to Int.MAX_VALUE fails here as null.
        val cashNum = num.trim().toIntOrNull()
        if (cashNum == null || cashNum < 100) {
            toast("提现余额不足！")
            return
        }
        val canCashNum = cashData?.returncash_remain?.toFloat() ?: 0f
        // An amount equal to the balance is also refused: with 500.0 remaining, 500 is rejected
        // and 499 passes to the password dialog.
        if (cashNum >= canCashNum) {
            toast("提现余额不足！")
            return
        }
        showCashPassword(cashNum)
    }

    //显示输入提现密码
    private fun showCashPassword(num: Int) {
        val dlgView = View.inflate(context, R.layout.dlg_cash_password, null)
        // Not cancelable, so only the two buttons close the dialog.
        val dlg = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(dlgView))
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setMargin(ConvertUtils.dp2px(40f), 0, ConvertUtils.dp2px(40f), 0)
            .setBackgroundColorResId(R.color.transparent)
            .create()
        dlg.show()
        // Clearing after show starts each dialog with an empty password field.
        dlgView.et.text.clear()

        dlgView.btnCancel.setOnClickListener {
            if (dlg.isShowing) {
                dlg.dismiss()
            }
        }

        dlgView.btnSure.setOnClickListener {
            // The dialog closes before the check, so an empty password only shows a toast and the
            // user must tap cash again.
            if (dlg.isShowing) {
                dlg.dismiss()
            }
            val password = dlgView.et.text.toString().trim()
            if (password.isNotEmpty()) {
                // The amount is sent as a string with the current bindBankId; the outcome comes
                // back through onCashEvent.
                mFunctionManager.invokeFunHN(
                    "interface_fun_name_params_only", CashParams(password, num.toString(), bindBankId)
                )
            } else {
                toast("请输入提现密码")
            }
        }
    }

    private fun chooseAccount() {
        // A null cashData is treated as an empty list, giving the "no withdrawal method" toast.
        val aliPayList = cashData?.bank_list ?: ArrayList(0)
        if (aliPayList.isEmpty()) {
            toast("您还没有添加提现方式")
        } else if (aliPayList.size == 1) {
            chooseStr = "${aliPayList[0].bankname}<u>${aliPayList[0].account}></u>"
            tvCashNo.text = Html.fromHtml(chooseStr)
            tvTip1.visibility = View.VISIBLE
            tvTip.visibility = View.GONE
            tvCashNo.visibility = View.VISIBLE
            bindBankId = aliPayList[0].index_id.toString()
        } else {
            val dlgView = View.inflate(context, R.layout.dlg_cash_alipay, null)
            val adapter = AliPayAdapter(context!!, aliPayList)
            dlgView.rlv.layoutManager = SyLinearLayoutManager(context!!)
            dlgView.rlv.setHasFixedSize(true)
            dlgView.rlv.adapter = adapter
            val dlg = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(dlgView))
                .setExpanded(true)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .create()
            dlg.show()
            // The click listener is attached after show, and each click closes the sheet before
            // applying the selection.
            adapter.setmOnItemClickListener(object : OnItemClickListener<BindCardBean> {
                override fun onLoadItemClick() {

                }

                override fun onCommonItemClick(viewHolder: com.quavizo.lehihi.union.ui.base.adapter.ViewHolder, t: BindCardBean, position: Int) {
                    if (dlg.isShowing) {
                        dlg.dismiss()
                    }

                    bindBankId = t.index_id.toString()
                    chooseStr = "${t.bankname}<u>${t.account}></u>"
                    tvCashNo.text = Html.fromHtml(chooseStr)
                    tvTip1.visibility = View.VISIBLE
                    tvTip.visibility = View.GONE
                    tvCashNo.visibility = View.VISIBLE
                    // setBindId with notifyDataSetChanged redraws the list so the chosen row can
                    // be marked the next time it is shown.
                    adapter.setBindId(t.index_id)
                    adapter.notifyDataSetChanged()
                    // Here type 1 gives status 3 and any other type gives 2, after which the tip
                    // rule is applied to the current amount.
                    cashStatus = if (t.type == 1) 3 else 2
                    if (cashNum >= 2000 && cashStatus != 3) {
                        tvTip.visibility = View.VISIBLE
                        tvTip1.visibility = View.GONE
                        tvCashNo.visibility = View.GONE
                    }
                }
            })
        }
    }

    //返水说明
    private fun showCashExplain() {
        val dlgView = View.inflate(context, R.layout.dlg_cash_explain, null)
        // Not cancelable, so only btnIKnow closes the explanation dialog.
        val dlg = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(dlgView))
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setMargin(ConvertUtils.dp2px(40f), 0, ConvertUtils.dp2px(40f), 0)
            .setBackgroundColorResId(R.color.transparent)
            .create()
        dlg.show()
        dlgView.btnIKnow.setOnClickListener {
            if (dlg.isShowing) {
                dlg.dismiss()
            }
        }
    }

    // Called on the main thread when a CashEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCashEvent(event: CashEvent) {
        val msg = event.msg
        // Any other message, such as a withdrawal result, is toasted and the data is requested
        // again so the balance is refreshed.
        if (msg == "cashDataOk") {
            processData()
        } else {
            toast(msg)
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", StringParams.cashData)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so a reply posted while the fragment is
        // stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
