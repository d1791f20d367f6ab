/*
 * Fills the about screen: the back button pops this fragment, and the version line is read from
 * the package manager's entry for the app's own package.
 */
package com.quavizo.lehihi.union.ui.fragment

import android.annotation.SuppressLint
import android.widget.ImageButton
import android.widget.TextView
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.base.BaseFragment

/**
 * 关于我们: the app name and the installed version.
 */
@SuppressLint("ValidFragment")
class AboutUsFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_about_us

    override fun initData() {}

    override fun initView() {
        val root = view!!
        root.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener { pop() }
        val info = root.context.packageManager.getPackageInfo(root.context.packageName, 0)
        // versionName can be null, and then the line shows only the prefix, 版本号 V.
        root.findViewById<TextView>(R.id.tvVersion).text = "版本号 V${info.versionName ?: ""}"
    }
}
