/*
 * Builds three top-anchored search dialogs with DialogPlus. Each has a text field, a clear button
 * and a cancel action. Every edit that leaves non-blank text sends the trimmed text to a
 * caller-supplied listener. The article and game variants return the adapter they bound to the
 * dialog, so results can be placed in the list the dialog shows. The data variant returns nothing
 * and instead sends its radio-selected mode and the caller's type with each query. The game
 * variant wraps its adapter for an LRecyclerView with refresh and load-more, and hands the view to
 * the listener before attaching those callbacks.
 */
package com.quavizo.lehihi.union.ui.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.interf.SearchArticleListener
import com.quavizo.lehihi.union.interf.SearchDataListener
import com.quavizo.lehihi.union.interf.SearchGameListener
import com.quavizo.lehihi.union.ui.adapter.SearchArticleAdapter
import com.quavizo.lehihi.union.ui.adapter.SearchGameAdapter

/**
 * Holds no state between calls. Each call inflates a new dialog, and per-dialog state such as
 * rbType lives only in that call's closures.
 */
object SearchDlg {

    /**
     * Starts the adapter with an empty list and returns it once the dialog is showing.
     */
    fun showArticleDlg(context: Context, listener: SearchArticleListener): SearchArticleAdapter {
        val adapter = SearchArticleAdapter(context, ArrayList())
        // With setCancelable(false), back press and outside taps do not close the dialog, so
        // closing goes through the cancel button, which also hides the keyboard.
        val articleDlg = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(R.layout.dlg_search_normal))
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create()
        // The adapter receives the same dialog instance that is shown below.
        adapter.bindDialog(articleDlg)
        val dialogView = articleDlg.holderView
        dialogView.findViewById<Button>(R.id.btnCancelNormal).setOnClickListener {
            // The keyboard is hidden through the search field before dismissal, while the field is
            // still attached to the window.
            KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etSearchNormal))
            articleDlg.dismiss()
        }
        dialogView.findViewById<ImageButton>(R.id.iBtnDeleteNormal).setOnClickListener {
            // Clearing the text fires the watcher below: afterTextChanged hides this button, and
            // onTextChanged sees blank text and sends no search.
            dialogView.findViewById<EditText>(R.id.etSearchNormal).setText("")
        }
        dialogView.findViewById<RecyclerView>(R.id.rlvNormal).setHasFixedSize(true)
        dialogView.findViewById<RecyclerView>(R.id.rlvNormal).layoutManager = LinearLayoutManager(context)
        dialogView.findViewById<RecyclerView>(R.id.rlvNormal).adapter = adapter
        dialogView.findViewById<EditText>(R.id.etSearchNormal).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Visibility follows the raw length, not the trimmed text, so "  " shows the clear
                // button even though onTextChanged sends no search for it.
                if (s!!.isNotEmpty()) {
                    dialogView.findViewById<ImageButton>(R.id.iBtnDeleteNormal).visibility = View.VISIBLE
                } else {
                    dialogView.findViewById<ImageButton>(R.id.iBtnDeleteNormal).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // A search runs on every change, with no delay or deduplication. Typing "ab" calls
            // search("a") and then search("ab"). The text " ab " is sent as "ab". Blank input
            // sends nothing and leaves earlier results on screen.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString()
                if (key.trim().isNotEmpty()) {
                    listener.search(key.trim())
                }
            }

        })
        articleDlg.show()
        return adapter
    }

    /**
     * type 0 shows only the account option, and type 1 shows both options. Any other value keeps
     * the layout defaults and leaves rbType at -1 until an option is clicked.
     */
    fun showDataDlg(context: Context, type: Int, listener: SearchDataListener) {
        // Captured and changed by the click listeners, then read on each query: 2 after rbAccount
        // is chosen, 3 after rbGameName is chosen.
        var rbType = -1
        val dataDlg = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(R.layout.dlg_search_data))
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create()
        val dialogView = dataDlg.holderView
        dialogView.findViewById<TextView>(R.id.tvCancelData).setOnClickListener {
            KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etSearchData))
            dataDlg.dismiss()
        }
        dialogView.findViewById<ImageButton>(R.id.iBtnDeleteData).setOnClickListener {
            dialogView.findViewById<EditText>(R.id.etSearchData).setText("")
        }
        // This when has no else branch, so other type values fall through without setting any
        // view.
        when (type) {
            0 -> {
                dialogView.findViewById<RadioButton>(R.id.rbAccount).visibility = View.VISIBLE
                dialogView.findViewById<RadioButton>(R.id.rbGameName).visibility = View.GONE
                dialogView.findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                dialogView.findViewById<ImageView>(R.id.iv2).visibility = View.INVISIBLE
                dialogView.findViewById<RadioButton>(R.id.rbAccount).isChecked = true
                rbType = 2
            }
            1 -> {
                dialogView.findViewById<RadioButton>(R.id.rbAccount).visibility = View.VISIBLE
                dialogView.findViewById<RadioButton>(R.id.rbGameName).visibility = View.VISIBLE
                dialogView.findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                dialogView.findViewById<ImageView>(R.id.iv2).visibility = View.INVISIBLE
                dialogView.findViewById<RadioButton>(R.id.rbAccount).isChecked = true
                rbType = 2
            }
        }
        // Each option's click handler unchecks the other option and swaps the iv1/iv2 markers, so
        // only one option appears selected.
        dialogView.findViewById<RadioButton>(R.id.rbGameName).setOnClickListener {
            rbType = 3
            dialogView.findViewById<ImageView>(R.id.iv1).visibility = View.INVISIBLE
            dialogView.findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
            dialogView.findViewById<RadioButton>(R.id.rbAccount).isChecked = false
        }
        dialogView.findViewById<RadioButton>(R.id.rbAccount).setOnClickListener {
            rbType = 2
            dialogView.findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            dialogView.findViewById<ImageView>(R.id.iv2).visibility = View.INVISIBLE
            dialogView.findViewById<RadioButton>(R.id.rbGameName).isChecked = false
        }
        dialogView.findViewById<EditText>(R.id.etSearchData).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    dialogView.findViewById<ImageButton>(R.id.iBtnDeleteData).visibility = View.VISIBLE
                } else {
                    dialogView.findViewById<ImageButton>(R.id.iBtnDeleteData).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Sends the trimmed key with the current rbType and the caller's type. Switching
            // options does not re-run the search; the new rbType is used only from the next text
            // change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString()
                if (key.trim().isNotEmpty()) {
                    listener.search(key.trim(), rbType, type)
                }
            }

        })

        // Shown only after every listener is attached, so no edit can arrive before the watchers
        // exist.
        dataDlg.show()
    }


    /**
     * Unlike the article dialog, this one supports paging through the listener and clears its
     * results when the text becomes blank.
     */
    fun showGameDlg(context: Context, listener: SearchGameListener): SearchGameAdapter {
        val adapter = SearchGameAdapter(context, ArrayList())
        val gameDlg = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(R.layout.dlg_search_game))
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create()
        adapter.bindDialog(gameDlg)
        val dialogView = gameDlg.holderView
        dialogView.findViewById<Button>(R.id.btnCancelGame).setOnClickListener {
            KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etSearchGame))
            gameDlg.dismiss()
        }
        dialogView.findViewById<ImageButton>(R.id.iBtnDeleteGame).setOnClickListener {
            dialogView.findViewById<EditText>(R.id.etSearchGame).setText("")
        }
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).setHasFixedSize(true)
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).layoutManager = LinearLayoutManager(context)
        // The LRecyclerView gets the wrapper, while the caller gets the inner adapter returned at
        // the end, which the wrapper displays.
        val lAdapter = LRecyclerViewAdapter(adapter)
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).adapter = lAdapter
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).setPullRefreshEnabled(true)
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).setLoadMoreEnabled(true)
        val rlvBind = dialogView.findViewById<LRecyclerView>(R.id.rlvGame)
        // The listener receives the view before the load-more and refresh listeners are set.
        listener.bindView(rlvBind)
        // The load-more and refresh listeners are built with the same dialog, context, adapter and
        // listener as this dialog.
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).setOnLoadMoreListener(SearchDlgGameLoadMoreListener(gameDlg,context,adapter,listener))
        dialogView.findViewById<LRecyclerView>(R.id.rlvGame).setOnRefreshListener(SearchDlgGameRefreshListener(gameDlg,context,adapter,listener))
        dialogView.findViewById<EditText>(R.id.etSearchGame).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    dialogView.findViewById<ImageButton>(R.id.iBtnDeleteGame).visibility = View.VISIBLE
                } else {
                    dialogView.findViewById<ImageButton>(R.id.iBtnDeleteGame).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString()
                if (key.trim().isNotEmpty()) {
                    listener.search(key.trim())
                } else {
                    adapter.clear()
                }
            }

        })
        gameDlg.show()
        // The returned adapter is the one bound to gameDlg and wrapped by lAdapter.
        return adapter
    }

}
