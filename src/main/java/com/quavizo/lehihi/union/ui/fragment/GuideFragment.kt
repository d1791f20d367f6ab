package com.quavizo.lehihi.union.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Button
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.base.BaseFragment

/**
 * Shown once, after the first login. Marks the guide as seen (HAWK_KEY_007), so later logins go
 * straight on, and opens MainActivity as LoginFragment does.
 */
@SuppressLint("ValidFragment")
class GuideFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_guide

    override fun initData() {}

    override fun initView() {
        view!!.findViewById<Button>(R.id.btnGuideStart).setOnClickListener {
            Hawk.put(HawkKeys.guide, true)
            Hawk.put(HawkKeys.LOGIN_TO_MAIN, true)
            startActivity(Intent(activity, MainActivity::class.java))
            activity?.finish()
        }
    }
}
