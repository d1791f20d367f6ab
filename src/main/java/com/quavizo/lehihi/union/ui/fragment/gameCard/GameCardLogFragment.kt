/*
 * Shows a list of game card log rows with an edit mode that btnEdit toggles. The edit click
 * handler keeps this fragment's isEdit and the adapter's isEdit in step and also shows or hides
 * btnDelete and the select-all checkbox. The select-all checkbox pushes its state into the
 * adapter's isAllChoose, and onAllChecked sets that checkbox from outside, which goes through the
 * same listener.
 */
package com.quavizo.lehihi.union.ui.fragment.gameCard

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.adapter.GameCardLogAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

@SuppressLint("ValidFragment", "StaticFieldLeak")
class GameCardLogFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_game_card_log

    /**
     * Starts false, so the first tap on btnEdit enters edit mode.
     */
    var isEdit: Boolean = false

    override fun initView() {
        // The adapter is created before the listeners so the edit and select-all closures capture
        // this one instance. Fourteen list entries give fourteen rows.
        val adapter = GameCardLogAdapter(context!!, mutableListOf("", "", "", "", "", "", "", "", "", "", "", "", "", ""))
        val rootView = view!!
        rootView.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener { pop() }

        rootView.findViewById<Button>(R.id.btnEdit).setOnClickListener {
            // The handler branches on the old value and flips it afterwards. From false, one tap
            // shows btnDelete and cbAll, sets adapter.isEdit to true and then sets isEdit to true.
            // The next tap reverses all of this and restores the first button label.
            if (isEdit) {
                rootView.findViewById<Button>(R.id.btnEdit).text = "编辑"
                rootView.findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                rootView.findViewById<CheckBox>(R.id.cbAll).visibility = View.GONE
                adapter.isEdit = false
            } else {
                rootView.findViewById<Button>(R.id.btnEdit).text = "取消"
                rootView.findViewById<Button>(R.id.btnDelete).visibility = View.VISIBLE
                rootView.findViewById<CheckBox>(R.id.cbAll).visibility = View.VISIBLE
                adapter.isEdit = true
            }
            isEdit = !isEdit
        }

        rootView.findViewById<LRecyclerView>(R.id.lRlv).layoutManager = LinearLayoutManager(rootView.context)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()
        rootView.findViewById<LRecyclerView>(R.id.lRlv).adapter = LRecyclerViewAdapter(adapter)
        rootView.findViewById<Button>(R.id.btnDelete).setOnClickListener { }

        rootView.findViewById<CheckBox>(R.id.cbAll).setOnCheckedChangeListener { _, checked ->
            adapter.isAllChoose = checked
        }
    }

    override fun initData() {

    }

    /**
     * setChecked fires cbAll's OnCheckedChangeListener when the state changes, so this call also
     * updates adapter.isAllChoose. view!! requires the fragment's view to exist.
     */
    fun onAllChecked(isChecked: Boolean) {
        view!!.findViewById<CheckBox>(R.id.cbAll).setChecked(isChecked)

    }

}
