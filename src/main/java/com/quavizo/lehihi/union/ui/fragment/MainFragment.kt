/*
 * MainFragment is a single object, so the tab held in index outlives its views. show() swaps the
 * matching child page into mainContent and colours the two tab labels. Tabs 2 and 3 never change
 * index: they set FunctionsFragment.isFunc and route out to the function-center target through
 * mFunctionManager.
 */
package com.quavizo.lehihi.union.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v4.app.Fragment
import android.widget.TextView
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.fragment.main.FunctionsFragment
import com.quavizo.lehihi.union.ui.fragment.main.HomeFragment
import com.quavizo.lehihi.union.ui.fragment.main.PromoteFragment

/**
 * Root of MainActivity with the bottom tab bar: 1 首页 and 4 推广 are shown here; 2 功能 and 3 公告
 * open the function center on its app or its notice page.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object MainFragment : BaseFragment() {

    /**
     * Holds only 1 or 4, and starts on the home page.
     */
    private var index = 1

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun initData() {}

    override fun initView() {
        val root = view!!
        root.findViewById<TextView>(R.id.tvTabHome).setOnClickListener { load(1) }
        root.findViewById<TextView>(R.id.tvTabFunction).setOnClickListener { load(2) }
        root.findViewById<TextView>(R.id.tvTabNotice).setOnClickListener { load(3) }
        root.findViewById<TextView>(R.id.tvTabPromote).setOnClickListener { load(4) }
        show()
    }

    /**
     * May be called before the view exists; the tab is then shown once it does.
     */
    fun load(index: Int) {
        // Any other value does nothing.
        when (index) {
            1, 4 -> {
                this.index = index
                if (view != null) show()
            }
            2, 3 -> {
                // true for 2 (functions), false for 3 (notices).
                FunctionsFragment.isFunc = index == 2
                mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.functionsFragmentTarget)
            }
        }
    }

    private fun show() {
        val page: Fragment = if (index == 4) PromoteFragment else HomeFragment
        // The identity check skips a replace when the page is already in place, for example when
        // 首页 is tapped twice.
        if (childFragmentManager.findFragmentById(R.id.mainContent) !== page) {
            // Allows the switch even after the state was saved, and such a change can be lost if
            // the state is restored.
            childFragmentManager.beginTransaction().replace(R.id.mainContent, page).commitAllowingStateLoss()
        }
        val root = view!!
        root.findViewById<TextView>(R.id.tvTabHome).setTextColor(tabColor(index == 1))
        root.findViewById<TextView>(R.id.tvTabPromote).setTextColor(tabColor(index == 4))
    }

    /**
     * Only tabs 1 and 4 are recoloured: orange when selected, otherwise grey.
     */
    private fun tabColor(selected: Boolean): Int = Color.parseColor(if (selected) "#FF8A00" else "#999999")
}
