package com.quavizo.lehihi.union.ui.fragment.game.all

import com.quavizo.lehihi.union.ui.adapter.GameTypeAdapter

/**
 * A genre tap only stores the id; it is sent with the next commit.
 */
class GenreChangeCallback : GameTypeAdapter.GenreChangeListener {
    override fun onGenreChange(chosenId: Int) {
        AllGameFragment.genreId = chosenId
    }
}
