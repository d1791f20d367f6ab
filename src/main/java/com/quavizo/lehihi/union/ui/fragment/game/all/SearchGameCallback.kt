/*
 * Turns the search dialog's list actions into AllGameFragment's shared search state. Each action
 * sets searchGameName and/or searchPage and then calls searchRequest.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.quavizo.lehihi.union.interf.SearchGameListener

/**
 * Search dialog of AllGameFragment: results come back through its onSearchGameEvent.
 */
class SearchGameCallback : SearchGameListener {
    override fun bindView(rlvGame: LRecyclerView) {
        AllGameFragment.searchView = rlvGame
    }

    override fun search(gameName: String) {
        AllGameFragment.searchGameName = gameName
        AllGameFragment.searchPage = 1
        AllGameFragment.searchRequest()
    }

    override fun loadMore() {
        // Counts up from the last requested page; a new search or a refresh sets it back to 1.
        AllGameFragment.searchPage++
        AllGameFragment.searchRequest()
    }

    override fun reFresh() {
        AllGameFragment.searchPage = 1
        AllGameFragment.searchRequest()
    }
}
