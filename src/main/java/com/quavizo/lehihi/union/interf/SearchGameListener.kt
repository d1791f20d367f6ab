/*
 * Drives a game LRecyclerView: bind it first, then search, load more or refresh it.
 */
package com.quavizo.lehihi.union.interf

import com.github.jdsjlzx.recyclerview.LRecyclerView

interface SearchGameListener {
    fun bindView(rlvGame: LRecyclerView)
    fun search(gameName: String)
    fun loadMore()
    fun reFresh()
}
