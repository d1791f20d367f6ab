/*
 * Shows the password management menu. Tapping the cash-password row opens either the existing
 * cash-password screen or the set-up screen, depending on hasSetCashPwd, which initData derives
 * from the stored user. The login-password row routes to the login-password screen, and the close
 * button pops this fragment.
 */
package com.quavizo.lehihi.union.ui.fragment.account

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageButton
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.UserUtils

/**
 * 密码管理界面
 */

@SuppressLint("ValidFragment", "StaticFieldLeak")
class PasswordManagerFragment : BaseFragment() {

    /**
     * Stays false when UserUtils.getUser returns null, so the set-up screen is chosen in that
     * case.
     */
    private var hasSetCashPwd = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_password_manager
    }

    override fun initData() {
        val user = UserUtils.getUser()
        user?.let {
            // A null or empty tx_pwd both count as not set.
            hasSetCashPwd = !(user.tx_pwd.isNullOrEmpty())
        }
    }

    override fun initView() {

        view!!.findViewById<View>(R.id.vCashPwd).setOnClickListener {
            // Read when the row is clicked, so it reflects the value most recently set in
            // initData.
            if (hasSetCashPwd) {
                mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashPasswordFragmentTarget)
            } else {
                mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashPasswordSetFragmentTarget)
            }
        }

        view!!.findViewById<View>(R.id.vLoginPwd).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.loginPasswordFragmentTarget)
        }

        view!!.findViewById<ImageButton>(R.id.iBtnClose).setOnClickListener {
            pop()
        }
    }
}
