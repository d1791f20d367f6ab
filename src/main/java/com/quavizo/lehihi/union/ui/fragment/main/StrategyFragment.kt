/*
 * Shows the fragment_strategy layout with no data loading; both the back button and the ivPop
 * image close it through pop().
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.widget.ImageButton
import android.widget.ImageView
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.base.BaseFragment

@SuppressLint("ValidFragment", "StaticFieldLeak")
class StrategyFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_strategy
    }

    override fun initData() {

    }

    override fun initView() {
        view!!.findViewById<ImageButton>(
            R.id.iBtnBack
        ).setOnClickListener { pop() }
        // A tap on the image closes the screen the same way, giving it a second close control.
        view!!.findViewById<ImageView>(
            R.id.ivPop
        ).setOnClickListener { pop() }
    }
}
