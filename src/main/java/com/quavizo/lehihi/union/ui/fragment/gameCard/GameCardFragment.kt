/*
 * Shows a four-column grid of game cards with a back button, a log button and an add button. The
 * log button passes FragmentMap.gameCardLogFragmentTarget to mFunctionManager.invokeFunHN.
 * initView wires the buttons and the grid. initData sets the add button's visibility from
 * MainPresenter.checkFunctions(11L), and while the button is shown a tap calls addFunctions(11L).
 */
package com.quavizo.lehihi.union.ui.fragment.gameCard

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageButton
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.adapter.GameCardAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

@SuppressLint("ValidFragment", "StaticFieldLeak")
class GameCardFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_game_card

    override fun initData() {
        // When checkFunctions(11L) returns true the add button is hidden and gets no click
        // handler. When it returns false the button is shown and its click handler is set.
        val isShow: Boolean = MainPresenter.checkFunctions(11L)
        if (isShow) {
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.GONE
        } else {
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).setOnClickListener {
                val isAdd: Boolean = MainPresenter.addFunctions(11L)
                // If addFunctions returns false the button stays visible, so the user can tap it
                // again.
                view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }

    override fun initView() {
        val rootView = view!!
        rootView.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener { pop() }

        rootView.findViewById<ImageButton>(R.id.iBtnLog).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.gameCardLogFragmentTarget)
        }

        // There are four spans per row, so the twelve entries below lay out as three rows of four.
        rootView.findViewById<LRecyclerView>(R.id.lRlv).layoutManager = GridLayoutManager(rootView.context!!, 4)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()

        val adapter = GameCardAdapter(rootView.context, mutableListOf("", "", "", "", "", "", "", "", "", "", "", ""))
        rootView.findViewById<LRecyclerView>(R.id.lRlv).adapter = LRecyclerViewAdapter(adapter)
    }
}
