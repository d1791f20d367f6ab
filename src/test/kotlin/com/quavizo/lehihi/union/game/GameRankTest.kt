/*
 * Tests the recommendation screen (route 21) and the open-server sheet (route 22). Radio buttons
 * pick the game type or day, and a TabLayout picks the tab. Each combination keeps its own adapter
 * and page counter, so each test waits for the adapter it has just switched to. Some steps change
 * the fake server's rows and force a refresh to test rebinding and empty replies.
 */
package com.quavizo.lehihi.union.game

import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.adapter.GameRecommendNewAdapter
import com.quavizo.lehihi.union.ui.fragment.game.bt.BtGameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.gameRecommend.GameRecommendFragment
import com.quavizo.lehihi.union.ui.fragment.server.OpenServerSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** J35, J36: recommendations and the open-server sheet. */
class GameRankTest : GameScreens() {

    @Before
    fun start() {
        main = startMain()
    }

    /** Whether each shown row of the new discount list carries the tags of its own game only. */
    private fun ownTags(rv: LRecyclerView, a: GameRecommendNewAdapter) = (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { rv.getChildAdapterPosition(it) in 1..a.itemCount }
            .all { v -> val g = a.getItem(rv.getChildAdapterPosition(v) - 1)!!
                // Checks rows bound at adapter positions 1 to itemCount, skipping the header at 0,
                // and reads item position minus one. Each tag must be visible exactly when its
                // field is positive: pink for c_coupon, red for c_card, purple for
                // shouchong_amount. A game with c_coupon 0 must show no pink tag.
                listOf(R.id.tvNewTagPinkStroke to (g.c_coupon > 0), R.id.tvNewTagRedStroke to (g.c_card > 0),
                        R.id.tvNewTagPurpleStroke to (g.shouchong_amount.toInt() > 0)).all { (id, on) -> (v.findViewById<View>(id).visibility == View.VISIBLE) == on } }

    @Test
    fun recommendationsByTypeNewAndHot() {
        val f = open(21) as GameRecommendFragment
        waitRows("new discount games", { f.newDiscountAdapter }, 7)
        assertTrue(items(f.newDiscountAdapter).all { it.game_type == "2" })
        // Zeroes coupons and cards on every fake server game, then refreshes and lays out again.
        // Recycled rows must therefore drop tags they showed before.
        serverRows("games").forEach { it.f("coupons").set(it, 0); it.f("cards").set(it, 0) }
        f.find<LRecyclerView>(R.id.lRlv).forceToRefresh(); settle(800); layout()
        assertTrue("rows bound again keep no tags of before", ownTags(f.find(R.id.lRlv), f.newDiscountAdapter!!))
        // This radio switches to BT games, with 7 new ones of type "1".
        click(f.find(R.id.rb_1), 800)
        waitRows("new BT games", { f.newBtAdapter }, 7)
        assertTrue(items(f.newBtAdapter).all { it.game_type == "1" })
        f.find<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        settle(800)
        waitRows("hot BT games", { f.hotBtAdapter }, 7)
        // The hot tab keeps the server's ranking order, starting with "106", "103" and "105".
        assertEquals(listOf("106", "103", "105"), items(f.hotBtAdapter).take(3).map { it.gameid })

        // Sharing opens a dialog on the window. The WeChat text must carry tgid 10086.
        click(f.find(R.id.ll))
        click(main.window.decorView.findViewById(R.id.tvShareWx))
        assertTrue(chooser().getStringExtra(Intent.EXTRA_TEXT)!!.contains("tgid/10086"))

        // Row 1 is the first game after the header, and a BT game opens the BT detail.
        click(row(f.find<LRecyclerView>(R.id.lRlv), 1), 1000)
        val d = top()
        assertTrue(d is BtGameDetailFragment)
        main.onBackPressed(); settle()
        // After the server's games are cleared, a refresh must empty the list rather than keep the
        // old rows.
        serverRows("games").clear()
        f.find<LRecyclerView>(R.id.lRlv).forceToRefresh(); settle(800)
        assertEquals("an empty reply empties the list", 0, f.hotBtAdapter!!.itemCount)
    }

    @Test
    fun openServerSheetByTypeAndDayWithPaging() {
        val f = open(22) as OpenServerSheetFragment
        // Today, tomorrow and earlier each fill their own adapter with 7 discount servers.
        waitRows("today's discount servers", { f.todayDiscountAdapter }, 7)
        click(f.find(R.id.rbTomorrow), 800)
        waitRows("tomorrow's discount servers", { f.tomorrowDiscountAdapter }, 7)
        click(f.find(R.id.rbHistory), 800)
        waitRows("earlier discount servers", { f.historyDiscountAdapter }, 7)
        f.find<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        settle(800)
        // Earlier BT servers fill 14 rows. Loading more moves to page 2 with nothing added, and a
        // further load makes no request.
        waitRows("earlier BT servers", { f.historyBtAdapter }, 14)
        assertEquals(14, f.historyBtAdapter!!.itemCount)
        loadMore(f.find<LRecyclerView>(R.id.lRlv))
        assertEquals(2, f.historyBtPage)
        assertEquals(14, f.historyBtAdapter!!.itemCount)
        loadMore(f.find<LRecyclerView>(R.id.lRlv))
        assertEquals("no request past the end", 2, f.historyBtPage)
        f.find<TabLayout>(R.id.tab).getTabAt(0)!!.select()
        settle(800)
        loadMore(f.find<LRecyclerView>(R.id.lRlv))
        // The discount tab keeps its own page counter, which still advances from 1 to 2.
        assertEquals("the next list loads on", 2, f.historyDiscountPage)
        f.find<TabLayout>(R.id.tab).getTabAt(2)!!.select()
        settle(800)
        waitRows("earlier H5 servers", { f.historyH5Adapter }, 5)

        click(f.find(R.id.ll))
        click(main.window.decorView.findViewById(R.id.tvShareCopy))
        // The copied share link must point at the server list.
        assertTrue(clip().contains("serverlist"))
    }
}
