package com.quavizo.lehihi.union.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import me.yokeyword.fragmentation.SupportFragment

/**
 * Inflates getLayoutId(), then runs initData and initView, in that order, each time the view is
 * created. EventBus is left to each subscriber's own onStart/onStop.
 */
abstract class BaseFragment : SupportFragment() {

    @JvmField
    val mFunctionManager: FunctionManagers = FunctionManagers.instance

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }
}
