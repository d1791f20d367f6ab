/*
 * Changes the login password. The modify button validates the original, new and repeated passwords
 * and sends them through mFunctionManager.invokeFunHN with type 1. The reply arrives as a
 * PwdEvent; a type-1 event shows a success toast, pops this screen and routes to the login
 * fragment target. Events reach this fragment only between onStart and onStop.
 */
package com.quavizo.lehihi.union.ui.fragment.account

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.ImageButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.event.PwdEvent
import com.quavizo.lehihi.union.model.funcParams.PwdParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录密码界面
 */

@SuppressLint("ValidFragment", "StaticFieldLeak")
class LoginPasswordFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_password
    }

    override fun initData() {

    }

    override fun initView() {

        view!!.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {
            pop()
        }

        view!!.findViewById<QMUIRoundButton>(R.id.btnModify).setOnClickListener {

            val rawPwd = view!!.findViewById<EditText>(R.id.etRawPassword).text.toString().trim()
            val newPwd = view!!.findViewById<EditText>(R.id.etNewPassword).text.toString().trim()
            val new2Pwd = view!!.findViewById<EditText>(R.id.etNewPasswordAgain).text.toString().trim()

            // The checks run in the order original, new, repeat, and each field needs at least 8
            // characters after trimming. The first short field decides which toast appears, and
            // nothing is sent.
            if (rawPwd.isNotEmpty() && rawPwd.length >= 8) {
                if (newPwd.isNotEmpty() && newPwd.length >= 8) {
                    if (new2Pwd.isNotEmpty() && new2Pwd.length >= 8) {

                        // A mismatch between the two new entries stops here, before the old
                        // password is even compared.
                        if (newPwd != new2Pwd) {
                            toast("请输入相同的新密码")
                            return@setOnClickListener
                        }

                        // By this point new2Pwd equals newPwd, so this compares the old password
                        // with the new one. For example, "abcd1234" in all three fields is
                        // rejected with the toast.
                        if (rawPwd != new2Pwd) {
                            // The leading 1 is the same type value that onPwdEvent checks for.
                            mFunctionManager.invokeFunHN("interface_fun_name_params_only", PwdParams(1, rawPwd, newPwd, new2Pwd))
                        } else {
                            toast("新密码不能与旧密码相同")
                        }

                    } else {
                        toast("请输入8位以上新重复密码")
                    }
                } else {
                    toast("请输入8位以上新密码")
                }
            } else {
                toast("请输入8位以上原密码")
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPwdEvent(event: PwdEvent) {
        // Events with any other pwd_type are ignored by this screen, with no toast or navigation.
        if (event.pwd_type == 1) {
            toast("修改登录密码成功")
            // Pops this screen first, then requests the route to the login fragment target.
            pop()
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.loginFragmentTarget)
        }
    }


    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
