/*
 * Lets the user set a cash password for the first time. Two entries must each be at least 8
 * characters after trimming and must match. Only then is PwdParams with type 4 and an empty first
 * field sent through mFunctionManager.invokeFunHN. Success arrives asynchronously as a PwdEvent on
 * EventBus while the fragment is started; that event closes the screen.
 */
package com.quavizo.lehihi.union.ui.fragment.account

import android.annotation.SuppressLint
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.PwdEvent
import com.quavizo.lehihi.union.model.funcParams.PwdParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_cash_password_set.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint(
        "ValidFragment",
        "StaticFieldLeak"
)
class CashPasswordSetFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_password_set
    }

    override fun initView() {
        view!!.iBtnBack.setOnClickListener { pop() }
        view!!.btnSet.setOnClickListener {
            val newPwd = view!!.etPassword.text.toString().trim()
            val new2Pwd = view!!.etPasswordAgain.text.toString().trim()

            // Trimmed length must be 8 or more. For example, "1234567 " trims to 7 characters and
            // is rejected. The isEmpty test adds nothing beyond the length check.
            if (newPwd.isEmpty() || newPwd.length < 8) {
                toast("请输入8位以上密码")
                return@setOnClickListener
            }
            if (new2Pwd.isEmpty() || new2Pwd.length < 8) {
                toast("请输入8位以上重复密码")
                return@setOnClickListener
            }
            // This is reached only when both entries passed the length checks, so a mismatch is
            // the last reason to refuse before the request is sent.
            if (newPwd != new2Pwd) {
                toast("请输入相同的密码")
                return@setOnClickListener
            }
            // 设置提现密码
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", PwdParams(4, "", newPwd, new2Pwd))
        }
    }

    override fun initData() {}

    /**
     * The main thread mode lets toast and pop run directly on the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPwdEvent(event: PwdEvent) {
        // Only pwd_type 4, the type sent above, closes this screen; any other PwdEvent leaves it open.
        if (event.pwd_type == 4) {
            toast("设置提现密码成功")
            pop()
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop. Registering twice without that unregister would
        // make EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
