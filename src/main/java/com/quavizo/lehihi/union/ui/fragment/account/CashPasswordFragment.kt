/*
 * Lets the user change an existing cash password. Tapping btnModify reads three fields, checks
 * them in order and, if all pass, sends PwdParams with type 3 through
 * mFunctionManager.invokeFunHN. The reply comes back later as a PwdEvent on EventBus, which this
 * fragment receives only between onStart and onStop. An event with pwd_type 3 shows a success
 * toast and pops the screen.
 */
package com.quavizo.lehihi.union.ui.fragment.account

import android.annotation.SuppressLint
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.PwdEvent
import com.quavizo.lehihi.union.model.funcParams.PwdParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_cash_password.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint(
        "ValidFragment",
        "StaticFieldLeak"
)
class CashPasswordFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_password
    }

    override fun initView() {
        view!!.iBtnBack.setOnClickListener { pop() }
        view!!.btnModify.setOnClickListener {
            val rawPwd = view!!.etRawPassword.text.toString().trim()
            val newPwd = view!!.etNewPassword.text.toString().trim()
            val new2Pwd = view!!.etNewPasswordAgain.text.toString().trim()
            // Checks run top to bottom and stop at the first failure, so each tap shows at most
            // one toast. The length test already covers isEmpty: "abc1234" (7 characters after
            // trim) fails here.
            if (rawPwd.isEmpty() || rawPwd.length < 8) {
                toast("请输入8位以上原密码")
                return@setOnClickListener
            }
            if (newPwd.isEmpty() || newPwd.length < 8) {
                toast("请输入8位以上新密码")
                return@setOnClickListener
            }
            if (new2Pwd.isEmpty() || new2Pwd.length < 8) {
                toast("请输入8位以上新重复密码")
                return@setOnClickListener
            }
            // Both values are trimmed first, so "password1 " and "password1" count as equal.
            if (newPwd != new2Pwd) {
                toast("请输入相同的新密码")
                return@setOnClickListener
            }
            // At this point newPwd equals new2Pwd, so this is the same as comparing the old
            // password with newPwd.
            if (rawPwd == new2Pwd) {
                toast("新密码不能与旧密码相同")
                return@setOnClickListener
            }
            // 改提现密码
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", PwdParams(3, rawPwd, newPwd, new2Pwd))
        }
    }

    override fun initData() {}

    /**
     * Runs on the main thread so toast and pop can touch the UI. Filtering on 3, the type this
     * screen sends, ignores PwdEvents for other password types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPwdEvent(event: PwdEvent) {
        if (event.pwd_type == 3) {
            toast("修改提现密码成功")
            pop()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the subscription live only while the
        // fragment is started, so a reply posted after onStop never reaches onPwdEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
