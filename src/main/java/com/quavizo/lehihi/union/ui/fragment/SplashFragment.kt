package com.quavizo.lehihi.union.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.activity.FullScreenActivity
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.UserUtils

/**
 * Launch screen. After a short pause it opens MainActivity when a user with a token is stored
 * (HAWK_KEY_001), else the login screen.
 */
@SuppressLint("ValidFragment")
class SplashFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_splash

    override fun initData() {}

    override fun initView() {
        view!!.postDelayed({
            val act = activity ?: return@postDelayed
            val intent = if (UserUtils.checkLogin()) {
                Intent(act, MainActivity::class.java)
            } else {
                Intent(act, FullScreenActivity::class.java).putExtra("function", "login")
            }
            startActivity(intent)
            act.finish()
        }, 1500)
    }
}
