/*
 * Binds each row of a game card log list: a code line rendered from HTML, plus either a copy
 * button or a checkbox. The adapter-wide flags isEdit and isAllChoose decide which one shows, and
 * setting either flag rebinds every row.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.utils.ClipboardUtils

class GameCardLogAdapter(mContext: Context, mDatas: MutableList<String>): BaseRecycleViewAdapter<String>(mContext, mDatas){

    override fun getItemLayoutId(): Int {
        return R.layout.item_game_card_log
    }

    /**
     * convert is the only place the checkbox and copy button visibility is decided, so toggling
     * edit mode must refresh all rows.
     */
    var isEdit: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read only while editing: it becomes the checked state of every row's checkbox, so setting it
     * true checks them all at once.
     */
    var isAllChoose: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: ViewHolder, t: String) {
        val item = holder.itemView
        val tvCopy = item.findViewById<TextView>(R.id.tvCopy)
        val tvCode = item.findViewById<TextView>(R.id.tvCode)
        tvCopy.setOnClickListener {
            ClipboardUtils.copy("Heelo")
        }

        tvCode.text = Html.fromHtml("礼包码 ： <font color=\"#cc3333\">fjskladjfksldjfksa</font>")

        // Both views are set in each branch because recycled rows would otherwise keep the
        // visibility from their previous binding.
        if (isEdit) {
            item.findViewById<CheckBox>(R.id.cb).visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.tvCopy).visibility = View.GONE
            item.findViewById<CheckBox>(R.id.cb).isChecked = isAllChoose
        } else {
            item.findViewById<CheckBox>(R.id.cb).visibility = View.GONE
            item.findViewById<TextView>(R.id.tvCopy).visibility = View.VISIBLE
        }

        item.findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener { _, isChecked ->

        }

    }
}
