/*
 * Shows a back button and a vertical list of game card detail rows built by GameCardDetailAdapter,
 * and can open a centered detail dialog. initView looks up the list by id and sets its layout
 * manager, fixed-size flag and animator, then sets an LRecyclerViewAdapter that wraps the inner
 * adapter.
 */
package com.quavizo.lehihi.union.ui.fragment.gameCard

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.widget.ImageButton
import com.blankj.utilcode.util.ConvertUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.adapter.GameCardDetailAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

@SuppressLint("ValidFragment", "StaticFieldLeak")
class GameCardDetailFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_game_card_detail

    override fun initView() {
        // view!! throws if the fragment's view does not exist yet, so initView must run after the
        // getLayoutId layout is inflated.
        val rootView = view!!
        rootView.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener { pop() }

        rootView.findViewById<LRecyclerView>(R.id.lRlv).layoutManager = LinearLayoutManager(rootView.context!!)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()

        // The row count comes from the list size, so twelve entries give twelve rows.
        val adapter = GameCardDetailAdapter(rootView.context, mutableListOf("", "", "", "", "", "", "", "", "", "", "", ""))
        rootView.findViewById<LRecyclerView>(R.id.lRlv).adapter = LRecyclerViewAdapter(adapter)
    }

    override fun initData() {

    }

    /**
     * Each call builds and shows a new DialogPlus. It is centered, has a transparent background
     * and uses dlg_game_card_detail as content, with 45dp converted to pixels as the left and
     * right margins and 0 at top and bottom.
     */
    fun showContentDetailDlg() {
        val dlg: DialogPlus = DialogPlus.newDialog(this.context)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setMargin(ConvertUtils.dp2px(45f),0,ConvertUtils.dp2px(45f),0)
                .setContentHolder(ViewHolder(R.layout.dlg_game_card_detail))
                .create()
        dlg.show()

    }
}
