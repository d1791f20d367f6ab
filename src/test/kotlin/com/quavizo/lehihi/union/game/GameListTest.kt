/*
 * Tests for the game lists: the all-games screen with its discount/BT switch and forbidden tab,
 * the per-type lists, the filter drawer of device and genre, search, and paging. Expected id sets
 * come from the fake server's game rows and are compared sorted, so row order is not tested. The
 * all-games sub-lists are read through members on their classes (SubAllGameFragment.gameAdapter,
 * SubStopGameFragment.clientType), while the per-type lists are read from the fragment instance.
 * Each test starts a new main activity.
 */
package com.quavizo.lehihi.union.game

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.game.GenreBean
import com.quavizo.lehihi.union.ui.fragment.game.all.AllGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.all.SubAllGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.all.SubStopGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.bt.BtGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.discount.DiscountGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.h5.H5GameFragment
import com.quavizo.lehihi.union.ui.fragment.game.offline.OfflineGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** J30, J31: the game lists, their drawers (device, genre), search and paging. */
class GameListTest : GameScreens() {

    @Before
    fun start() {
        main = startMain()
    }

    /** Picks a device and the genre with [genreId] in the open drawer of [f], and applies them. */
    private fun filter(f: android.support.v4.app.Fragment, device: Int, genreId: Int) {
        // Opens the drawer, checks the device radio, and finds the genre's position in the genre
        // list stored under HAWK_KEY_020. It then ticks that row's radio and confirms. Drawer rows
        // have no header, so the list index is used as is.
        click(f.find(R.id.iBtnPreparation))
        click(f.find(device))
        val genres = Hawk.get<List<GenreBean>>("HAWK_KEY_020")
        val pos = genres.indexOfFirst { it.index_id == genreId }
        click(row(f.find(R.id.rlv), pos).findViewById<RadioButton>(R.id.rb))
        click(f.find(R.id.btnSure), 800)
    }

    @Test
    fun allGamesByTypeFilterSearchAndForbiddenTab() {
        val all = open(30)
        // open returns the very object on the class, so the two can be compared by identity.
        assertTrue(all === AllGameFragment)
        waitRows("discount games", { SubAllGameFragment.gameAdapter }, 6)
        assertEquals(listOf("201", "202", "203", "204", "206", "207"), ids(SubAllGameFragment.gameAdapter).sorted())

        // Switching the sub-list to BT replaces the six discount games with six BT games.
        click(SubAllGameFragment.find(R.id.rbBt), 800)
        assertEquals(listOf("101", "102", "103", "104", "105", "107"), ids(SubAllGameFragment.gameAdapter).sorted())

        // Filtering for iOS and genre 1 narrows the BT games to "101" and "103".
        filter(all, R.id.rbDeviceIOS, 1)
        assertEquals(listOf("101", "103"), ids(SubAllGameFragment.gameAdapter).sorted())

        click(all.find(R.id.iBtnSearch))
        // Setting the text starts the search without a submit; the wait lets the reply arrive.
        AllGameFragment.searchView!!.rootView.findViewById<EditText>(R.id.etSearchGame).setText("传说")
        settle(800)
        assertEquals(listOf("206", "303"), ids(AllGameFragment.adapter).sorted())
        // With only 2 hits, loading more moves the search page to 2, shows the no-more toast and
        // adds no rows.
        loadMore(AllGameFragment.searchView!!)
        assertEquals(2, AllGameFragment.searchPage)
        assertEquals("没有更多游戏了", latestToast())
        assertEquals(2, AllGameFragment.adapter!!.itemCount)
        click(AllGameFragment.searchView!!.rootView.findViewById(R.id.btnCancelGame))

        // Searches the view tree depth first for the first TextView whose text equals t, returning
        // null when none does. Tabs are found by title this way.
        fun View.titled(t: String): View? = if (this is TextView && text == t) this
                else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).titled(t) } }
        click(all.find<View>(R.id.tab).titled("禁推游戏")!!, 800)
        assertEquals(1, all.find<ViewPager>(R.id.vp).currentItem)
        waitRows("forbidden games", { SubStopGameFragment.gameAdapter })
        // The forbidden tab sets isStopGame and lists only game "205", flagged with gh_forbid "1".
        assertTrue(AllGameFragment.isStopGame)
        assertEquals(listOf("205"), ids(SubStopGameFragment.gameAdapter))
        assertTrue(items(SubStopGameFragment.gameAdapter).all { it.gh_forbid == "1" })
    }

    @Test
    fun eachTypeListShowsItsGamesAndPagesToTheEnd() {
        // Maps each route to (game_type, row count). For example, route 33 must list 4 games of
        // type "3".
        val expected = mapOf(31 to ("1" to 6), 32 to ("2" to 6), 33 to ("3" to 4), 34 to ("4" to 5))
        for ((n, e) in expected) {
            val f = open(n)
            // Each list class exposes its own adapter, so any other fragment fails with the route
            // in the message.
            val adapter = when (f) {
                is BtGameFragment -> f.gameAdapter
                is DiscountGameFragment -> f.gameAdapter
                is H5GameFragment -> f.gameAdapter
                is OfflineGameFragment -> f.gameAdapter
                else -> throw AssertionError("route $n opened $f")
            }
            waitRows("games of route $n", { adapter })
            assertEquals("route $n", e.second, adapter!!.itemCount)
            assertTrue(items(adapter).all { it.game_type == e.first && it.gh_forbid != "1" })
            // The lists are shorter than one page, so loading more adds nothing.
            loadMore(f.find<LRecyclerView>(R.id.lRlv))
            assertEquals(e.second, adapter.itemCount)
            main.onBackPressed()
            settle()
        }
    }

    @Test
    fun btListFilterSearchAndPaging() {
        val f = open(31) as BtGameFragment
        waitRows("BT games", { f.gameAdapter }, 6)
        filter(f, R.id.rbDeviceAndroid, 1)
        assertEquals(listOf("101", "102", "103"), ids(f.gameAdapter).sorted())

        // The first load-more moves the page to 2 but adds nothing. The second makes no request,
        // so the page stays 2.
        loadMore(f.find<LRecyclerView>(R.id.lRlv))
        assertEquals(2, f.page)
        assertEquals(3, f.gameAdapter!!.itemCount)
        loadMore(f.find<LRecyclerView>(R.id.lRlv))
        assertEquals("no request past the end", 2, f.page)
        // A new filter restarts paging, so the next load-more reaches page 2 again rather than 3.
        filter(f, R.id.rbDeviceIOS, 1)
        loadMore(f.find<LRecyclerView>(R.id.lRlv))
        assertEquals("a new filter pages again", 2, f.page)

        click(f.find(R.id.iBtnSearch))
        f.searchView!!.rootView.findViewById<EditText>(R.id.etSearchGame).setText("霸业")
        settle(800)
        assertEquals(listOf("101"), ids(f.adapter))
        loadMore(f.searchView!!)
        // The BT search has its own no-more message.
        assertEquals("没有更多BT游戏了", latestToast())
    }

    @Test
    fun drawerActsOnTheTabShownAndResetClearsIt() {
        val all = open(30)
        waitRows("discount games", { SubAllGameFragment.gameAdapter }, 6)
        all.find<ViewPager>(R.id.vp).currentItem = 1
        settle(800)
        waitRows("forbidden games", { SubStopGameFragment.gameAdapter })
        // The drawer only filters the tab shown. iOS with genre 7 empties the forbidden list,
        // while the discount list keeps its 6 games.
        filter(all, R.id.rbDeviceIOS, 7)
        assertEquals(0, SubStopGameFragment.gameAdapter.itemCount)
        assertEquals(6, SubAllGameFragment.gameAdapter.itemCount)

        click(all.find(R.id.iBtnPreparation))
        // Reset unchecks the device, sets chooseId to -1 and clientType to "0". Confirming then
        // reloads the unfiltered forbidden list.
        click(all.find(R.id.btnReSet))
        assertFalse(all.find<RadioButton>(R.id.rbDeviceIOS).isChecked)
        assertEquals(-1, AllGameFragment.drawerAdapter!!.chooseId)
        assertEquals("0", SubStopGameFragment.clientType)
        click(all.find(R.id.btnSure), 800)
        assertEquals(listOf("205"), ids(SubStopGameFragment.gameAdapter))
    }
}
