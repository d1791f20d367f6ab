/*
 * Two adapters from the list's paging callbacks to a SearchGameListener: a load-more goes to
 * loadMore and a pull-to-refresh goes to reFresh. The dialog, context and adapter given to the
 * constructor are not kept; only the listener is stored.
 */
package com.quavizo.lehihi.union.ui.dialog

import android.content.Context
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.orhanobut.dialogplus.DialogPlus
import com.quavizo.lehihi.union.interf.SearchGameListener
import com.quavizo.lehihi.union.ui.adapter.SearchGameAdapter

/**
 * Paging of the game search dialog goes back to the search listener.
 */
class SearchDlgGameLoadMoreListener(dlg: DialogPlus, context: Context, adapter: SearchGameAdapter,
                                    private val listener: SearchGameListener) : OnLoadMoreListener {
    override fun onLoadMore() {
        listener.loadMore()
    }
}

/**
 * Which page a refresh reloads is decided by the listener.
 */
class SearchDlgGameRefreshListener(dlg: DialogPlus, context: Context, adapter: SearchGameAdapter,
                                   private val listener: SearchGameListener) : OnRefreshListener {
    override fun onRefresh() {
        listener.reFresh()
    }
}
