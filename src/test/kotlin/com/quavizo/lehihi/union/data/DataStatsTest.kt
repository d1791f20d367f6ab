/*
 * Checks the registration and recharge statistics (route 20): two lists in a ViewPager under
 * DataManagerFragment, the filter drawer with its date wheels, the search dialog, the detail
 * screens and the summary list. Each expected value comes from asking the API directly through ask
 * with the parameters the screen is meant to send; it is then compared with the adapters' mData
 * and mHeaderData. The fragments are Kotlin objects whose adapters are read through static
 * members, so their state carries over between tests; openData therefore sets the pager page
 * itself. UI steps are clicks followed by settle with a short time so the clicks' posted work can
 * run.
 */
package com.quavizo.lehihi.union.data

import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.convertTimeStr
import com.quavizo.lehihi.union.toApiTimeStr
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.fragment.data.DataManagerFragment
import com.quavizo.lehihi.union.ui.fragment.data.DataRechargeDetailFragment
import com.quavizo.lehihi.union.ui.fragment.data.RechargeDataFragment
import com.quavizo.lehihi.union.ui.fragment.data.RegisterDataFragment
import com.quavizo.lehihi.union.ui.fragment.data.TotalDataFragment
import com.quavizo.lehihi.union.ui.widget.WheelView
import com.quavizo.lehihi.union.utils.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Registration and recharge statistics (route 20), their filters, searches, details and the summary rows. */
class DataStatsTest : AppTest() {

    private lateinit var main: MainActivity
    /**
     * Getters, so each use reads the adapter the fragment currently holds; !! fails if the
     * fragment has not created one yet.
     */
    private val regs get() = RegisterDataFragment.registerAdapter!!
    private val pays get() = RechargeDataFragment.rechargeAdapter!!

    // ---- the stand-in's own replies, asked as the signed-in user ----

    private fun ask(name: String, vararg kv: Pair<String, String>): JSONObject = api(name, *kv).getJSONObject("data")

    /**
     * Page 1 with 50 rows gives the expected list in one reply, while the screen itself loads 15
     * rows per page; extra pairs are appended after these.
     */
    private fun regList(vararg kv: Pair<String, String>) = ask("reglist", "page" to "1", "pagecount" to "50", *kv)
    /**
     * The recharge reply nests its list and totals under "pay_data".
     */
    private fun payData(vararg kv: Pair<String, String>) = ask("paylist", "page" to "1", "pagecount" to "50", *kv).getJSONObject("pay_data")
    /**
     * Keeps only the usernames of the array under key, in reply order, which is what the tests
     * compare the lists by.
     */
    private fun JSONObject.users(key: String = "list") = getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("username") } }
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    // ---- the screen ----

    private fun openData(page: Int = 0) {
        main = startMain()
        route(20)
        // The register list loads by default on route 20, so waiting for it shows the screen is
        // ready.
        waitUntil("default list") { regs.mData.isNotEmpty() }
        // the fragments are objects: the pager may come back on the page a previous test left
        pager().currentItem = page
        settle()
        // The recharge list is only waited for when its page was chosen.
        if (page == 1) waitUntil("recharge list") { pays.mData.isNotEmpty() }
    }

    private fun pager() = DataManagerFragment.view!!.findViewById<android.support.v4.view.ViewPager>(R.id.vp)
    private fun click(id: Int) {
        // Looks up ids within DataManagerFragment's view, where the drawer's buttons live.
        DataManagerFragment.view!!.findViewById<View>(id).performClick()
        settle(100)
    }

    /** Opens the drawer, clicks the given buttons in it, then btnSure. */
    private fun filter(vararg ids: Int) {
        // Opens the drawer, clicks the given options in order, then confirms, so a preset and a
        // device or type option can be sent together.
        click(R.id.iBtnPreparation)
        ids.forEach { click(it) }
        click(R.id.btnSure)
    }

    /**
     * Dialogs are attached to the window, so they are searched from its decor view rather than
     * from a fragment.
     */
    private fun dialogView(id: Int): View? = main.window.decorView.findViewById(id)

    /** View [id] of the open dialog that holds view [anchor] (row layouts reuse some ids). */
    private fun inDialog(anchor: Int, id: Int): View {
        var v = dialogView(anchor)!!
        // Climbs from the anchor until an ancestor contains id, so a view of the dialog itself is
        // found and not a same-id view inside a row.
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    /** Picks row [index] of the open date wheel as a finger would (scroll, lift) and confirms it. */
    private fun pickDate(index: Int) {
        val wheel = dialogView(R.id.wheel) as WheelView
        settle(100)
        // Each wheel row is taken as 40 dp, so row index times 40 times the density gives the
        // scroll offset in pixels.
        wheel.scrollTo(0, index * (40 * main.resources.displayMetrics.density).toInt())
        val t = SystemClock.uptimeMillis()
        // An ACTION_UP at (10, 10) acts as the finger lifting, which lets the wheel settle on the
        // row under that offset.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // 500 ms of clock let the wheel's settling run before tvSure confirms the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        settle(100)
        inDialog(R.id.wheel, R.id.tvSure).performClick()
        settle(200)
    }

    private fun list(f: android.support.v4.app.Fragment) = f.view!!.findViewById<RecyclerView>(R.id.lRlv)

    /** Scrolls the list to its end, as a fling that stops there, until no more pages come. */
    private fun scrollToEnd(rv: RecyclerView, rows: () -> Int) {
        // -1 never equals a row count, so at least one round runs.
        var last = -1
        // Stops once a whole round adds no rows, meaning the last page has come.
        while (rows() != last) {
            last = rows()
            // Each round scrolls past the end three times and reports the idle state so paging can
            // start, with 400 ms for each page to arrive.
            repeat(3) { rv.scrollBy(0, 20000); rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); settle(400) }
        }
    }

    private fun shownTexts(rv: RecyclerView, id: Int) =
            (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun search(text: String, gameName: Boolean = false) {
        click(R.id.btnSearch)
        // The game-name option is only clicked when asked for; the register page hides it (see
        // searchDialogRulesAndEmptyResults).
        if (gameName) dialogView(R.id.rbGameName)!!.performClick()
        (dialogView(R.id.etSearchData) as EditText).setText(text)
        // No confirm button is clicked: the search runs from the typed text, and 300 ms let it
        // arrive.
        settle(300)
    }

    // ---- jobs ----

    @Test
    fun registerPresetsListThePlayersOfTheirRange() {
        openData()
        val labels = listOf("今日", "昨日", "本周", "本月", "上月")
        listOf(R.id.rbRegisterToday, R.id.rbRegisterYesterday, R.id.rbRegisterThisWeek, R.id.rbRegisterThisMonth,
                R.id.rbRegisterLastMonth).forEachIndexed { i, rb ->
            val reply = regList("datetype" to "$i")
            filter(rb)
            waitUntil("preset $i") { regs.mData.map { it.username } == reply.users() }
            // A preset gives exactly one header, holding the reply's count and a label that starts
            // with the preset's name.
            assertEquals(reply.getInt("count"), regs.mHeaderData.single().num)
            assertTrue(regs.mHeaderData.single().name.startsWith(labels[i]))
        }
        // The first row on screen shows the first adapter item.
        assertEquals(regs.mData.first().username, shownTexts(list(RegisterDataFragment), R.id.tvName).first())
    }

    @Test
    fun rechargePresetsListTheRechargesAndTotalsOfTheirRange() {
        openData(page = 1)
        listOf(R.id.rbRegisterToday, R.id.rbRegisterYesterday, R.id.rbRegisterThisWeek, R.id.rbRegisterThisMonth,
                R.id.rbRegisterLastMonth).forEachIndexed { i, rb ->
            val reply = payData("datetype" to "$i")
            filter(rb)
            // take(15) because the screen shows only its first page of 15 rows, while the expected
            // reply holds up to 50.
            waitUntil("preset $i") { pays.mData.map { it.username } == reply.users().take(15) }
            val header = pays.mHeaderData.single()
            // The header repeats the reply's count, pay total and share total as text.
            assertEquals(listOf(reply.getInt("count").toString(), reply.getString("pay_total"), reply.getString("share_total")),
                    listOf(header.num.toString(), header.payTotal, header.shareTotal))
        }
        assertEquals("实付：" + pays.mData.first().rmb_total, shownTexts(list(RechargeDataFragment), R.id.tvPay).first())
    }

    @Test
    fun customRangeFromTheWheelListsThatRange() {
        openData()
        // a list that has reached its end first: the new range must still page
        filter(R.id.rbRegisterToday)
        val days = DateUtils.getLast30Days()!!
        click(R.id.iBtnPreparation)
        click(R.id.tvChooseStart)
        // Index 0 is the first of the last 30 days and index 29 the last, so the range spans all
        // 30 days.
        pickDate(0)
        click(R.id.tvChooseEnd)
        pickDate(29)
        val from = days[0]
        val to = days[29]
        assertEquals(convertTimeStr(from), (DataManagerFragment.view!!.findViewById<TextView>(R.id.tvChooseStart)).text.toString())
        assertEquals(convertTimeStr(to), (DataManagerFragment.view!!.findViewById<TextView>(R.id.tvChooseEnd)).text.toString())
        click(R.id.btnSure)
        // A custom range is sent as datetype 5 with begin and end times.
        val reply = regList("datetype" to "5", "begintime" to from.toApiTimeStr(), "endtime" to to.toApiTimeStr())
        // More than 15 rows, so the whole list only appears after paging.
        assertTrue(reply.getInt("count") > 15)
        waitUntil("custom range") { regs.mHeaderData.isNotEmpty() }
        scrollToEnd(list(RegisterDataFragment)) { regs.mData.size }
        assertEquals(reply.users(), regs.mData.map { it.username })
        assertEquals(reply.getInt("count"), regs.mHeaderData.single().num)
        // The header label is the range as given by removeTheSameYear.
        assertEquals(DateUtils.removeTheSameYear(from, to), regs.mHeaderData.single().name)
    }

    @Test
    fun deviceAndGameTypeFiltersNarrowTheLists() {
        openData()
        // The device filter alone keeps the this-month range (datetype 3); iOS is sent as
        // device_from 2.
        val ios = regList("datetype" to "3", "device_from" to "2")
        filter(R.id.rbDeviceIOS)
        waitUntil("iOS players") { regs.mData.map { it.username } == ios.users() }
        assertTrue(regs.mData.all { it.device_from == "iOS" })
        val android = regList("datetype" to "4", "device_from" to "1")
        // Choosing last month together with Android sends datetype 4 and device_from 1.
        filter(R.id.rbRegisterLastMonth, R.id.rbDeviceAndroid)
        waitUntil("android players") { regs.mData.map { it.username } == android.users() }

        pager().currentItem = 1
        settle()
        waitUntil("recharges") { pays.mData.isNotEmpty() }
        // The four type options are sent as game_type 1 to 4.
        for ((rb, type) in listOf(R.id.rbTypeBt to "1", R.id.rbTypeDiscount to "2", R.id.rbTypeH5 to "3", R.id.rbTypeOffline to "4")) {
            val reply = payData("datetype" to "3", "game_type" to type)
            filter(R.id.rbRegisterThisMonth, rb)
            // The header count is part of the wait because the header can lag behind the rows.
            waitUntil("game type $type") { pays.mData.map { it.username } == reply.users() && pays.mHeaderData.size == 1 }
            assertTrue(pays.mData.all { it.game_type == type })
            assertEquals(reply.getString("pay_total"), pays.mHeaderData.single().payTotal)
        }
    }

    @Test
    fun defaultListFallsBackToOlderMonthsAndPagesToTheEnd() {
        openData()
        // The expected default is this month, last month and then the third month back as a custom
        // range.
        val months = listOf(regList("datetype" to "3"), regList("datetype" to "4"),
                regList("datetype" to "5", "begintime" to DateUtils.getLastThirdMonthDate(), "endtime" to DateUtils.getLastThirdMonthDate(false)))
        // Only two headers come at first; the third month only appears once paging reaches past
        // last month.
        waitUntil("two months") { regs.mHeaderData.size == 2 }
        val rv = list(RegisterDataFragment)
        scrollToEnd(rv) { regs.mData.size }
        assertEquals(months.map { it.getInt("count") }, regs.mHeaderData.map { it.num })
        assertEquals(months.flatMap { it.users() }, regs.mData.map { it.username })
        // The third header's label starts with that month's year, the first four characters of its
        // API time.
        assertTrue(regs.mHeaderData[2].name.startsWith(DateUtils.getLastThirdMonthDate().toApiTimeStr().substring(0, 4)))
        // each month's header sits over its first row
        rv.scrollToPosition(0)
        settle()
        val first = months[0].getInt("count")
        // The adapter has a header row at position 0, so data index first (the first row of last
        // month) is at adapter position first + 1; for a count of 12 that is data index 12 at
        // position 13.
        rv.scrollToPosition(first + 1)
        settle()
        val headed = (0 until rv.childCount).map { rv.getChildAt(it) }
                .filter { rv.layoutManager!!.getTopDecorationHeight(it) > 0 }
                .map { rv.getChildAdapterPosition(it) - 1 }
        // After subtracting that header, only data index first may carry a top decoration, and not
        // the rows on either side.
        assertTrue("header rows $headed", headed.contains(first) && !headed.contains(first + 1) && !headed.contains(first - 1))
    }

    @Test
    fun rechargeCustomRangePagesToTheEnd() {
        openData(page = 1)
        filter(R.id.rbRegisterToday)
        val days = DateUtils.getLast30Days()!!
        click(R.id.iBtnPreparation)
        click(R.id.tvChooseStart)
        pickDate(0)
        click(R.id.tvChooseEnd)
        pickDate(29)
        click(R.id.btnSure)
        val reply = payData("datetype" to "5", "begintime" to days[0].toApiTimeStr(), "endtime" to days[29].toApiTimeStr())
        assertTrue(reply.getInt("count") > 15)
        // The first page holds exactly 15 rows before paging starts.
        waitUntil("first page") { pays.mData.size == 15 }
        scrollToEnd(list(RechargeDataFragment)) { pays.mData.size }
        assertEquals(reply.users(), pays.mData.map { it.username })
        assertEquals(reply.getInt("count"), pays.mHeaderData.single().num)
    }

    @Test
    fun aPlayersRowOpensItsAccountDetail() {
        openData()
        val bean = regs.mData[1]
        // Data index 1 is at adapter position 2 because of the header row.
        list(RegisterDataFragment).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        val texts = listOf(R.id.tvAccount, R.id.tvMobile, R.id.tvTgid, R.id.tvRegisterTime, R.id.tvLoginTime, R.id.tvLoginIp,
                R.id.tvGameName, R.id.tvBindDevice).map { (inDialog(R.id.tvBindDevice, it) as TextView).text.toString() }
        assertEquals(listOf(bean.username, bean.mob, bean.tgid, bean.regtime.toTimeStr("yyyy-MM-dd HH:mm:ss"),
                bean.lastlogintime.toTimeStr("yyyy-MM-dd HH:mm:ss"), bean.lastloginip, bean.last_gamename, bean.device_from), texts)
        assertTrue(texts[3].matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
    }

    @Test
    fun aRechargeRowOpensItsRecord() {
        openData(page = 1)
        val bean = pays.mData[0]
        // Data index 0 is at adapter position 1, after the header row.
        list(RechargeDataFragment).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        assertEquals(DataRechargeDetailFragment, topFragment(main))
        val v = DataRechargeDetailFragment.view!!
        fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("+" + bean.cps_fee, bean.rmb_total + "元", bean.username, bean.tgid, bean.logtime.toTimeStr("yyyy-MM-dd")),
                listOf(text(R.id.tvAmount), text(R.id.tvPay), text(R.id.tvAppAccount), text(R.id.tvTgid), text(R.id.tvRechargeTime)))
        assertTrue(text(R.id.tvGameName).startsWith(bean.gamename + "-"))
        assertTrue(text(R.id.tvGamePoint).endsWith("%提成"))
        main.onBackPressed(); settle()
        // The record is changed in place so that it pays nothing; the detail must then show a 0%
        // share.
        pays.mData[0].apply { rmb_total = "0.00"; cps_fee = "0.00"; pay_game_total = "" }
        list(RechargeDataFragment).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        assertEquals("a record paid in nothing", "0%提成", DataRechargeDetailFragment.view!!.findViewById<TextView>(R.id.tvGamePoint).text.toString())
    }

    @Test
    fun searchFindsPlayersByAccount() {
        openData()
        search("wang")
        // A search covers datetype 5 from the start of the third month back until now.
        val range = arrayOf("datetype" to "5", "begintime" to DateUtils.getLastThirdMonthDateStart().toApiTimeStr(),
                "endtime" to DateUtils.getNow().toApiTimeStr())
        val reply = regList(*range, "username" to "wang")
        waitUntil("search") { regs.mData.isNotEmpty() }
        assertEquals(reply.users(), regs.mData.map { it.username })
        assertTrue(regs.mData.all { "wang" in it.username })
        search("1")
        // "1" matches more than one page, so paging must keep the search term.
        waitUntil("first page") { regs.mData.size == 15 }
        scrollToEnd(list(RegisterDataFragment)) { regs.mData.size }
        assertEquals("later pages of the search", regList(*range, "username" to "1").users(), regs.mData.map { it.username })
    }

    @Test
    fun searchFindsRechargesByAccountAndByGameName() {
        openData(page = 1)
        val range = arrayOf("datetype" to "5", "begintime" to DateUtils.getLastThirdMonthDateStart().toApiTimeStr(),
                "endtime" to DateUtils.getNow().toApiTimeStr())
        search("li3")
        val byAccount = payData(*range, "username" to "li3")
        waitUntil("by account") { pays.mData.map { it.username } == byAccount.users() }
        search("1")
        waitUntil("first page") { pays.mData.size == 15 }
        scrollToEnd(list(RechargeDataFragment)) { pays.mData.size }
        assertEquals("later pages of the search", payData(*range, "username" to "1").users(), pays.mData.map { it.username })
        search("龙渊", gameName = true)
        val byGame = payData(*range, "gamename" to "龙渊")
        // Rows are compared by username plus logtime, since one player can have several recharges.
        waitUntil("by game") { pays.mData.map { it.username + it.logtime } == byGame.getJSONArray("list").objects().map { it.getString("username") + it.getString("logtime") } }
        assertTrue(pays.mData.all { it.gamename.startsWith("龙渊") })
        assertEquals(byGame.getInt("count"), pays.mHeaderData.single().num)
    }

    @Test
    fun summaryRowsShowEachChannelAndJumpToItsPlayersAndRecharges() {
        openData()
        // The expected summary is page 1 of 15 rows for this month.
        val rows = ask("data_summary", "page" to "1", "pagecount" to "15", "datetype" to "3").getJSONArray("list").objects()
        // The summary fragment is added straight into R.id.content rather than reached through a
        // route.
        main.supportFragmentManager.beginTransaction().add(R.id.content, TotalDataFragment).commitNow()
        settle()
        val rv = list(TotalDataFragment)
        // The adapter holds one more item than the reply, and the wait also needs the rows laid
        // out before reading them.
        waitUntil("summary rows") { rv.adapter!!.itemCount >= rows.size + 1 && rv.childCount > rows.size }
        assertEquals(rows.map { "渠道ID：" + it.getString("tgid") }, shownTexts(rv, R.id.tvTgid))
        // Counts are compared as whole numbers, since the reply and the row may format them
        // differently.
        assertEquals(rows.map { it.getDouble("reg_count").toInt() }, shownTexts(rv, R.id.tvNumRegister).map { it.toDouble().toInt() })
        (rv as LRecyclerView).run { forceToRefresh(); settle(); scrollBy(0, 20000); settle() }
        // After a refresh the page number starts over, so one scroll to the end brings it to 2.
        assertEquals("loads on after a refresh", 2, TotalDataFragment.page)
        // the search for one channel
        TotalDataFragment.search("10087")
        waitUntil("one channel") { shownTexts(rv, R.id.tvTgid) == listOf("渠道ID：10087") }
        // its register button lists that channel's players
        rv.getChildAt(1).findViewById<View>(R.id.tvRegister).performClick()
        settle()
        val reply = regList("datetype" to "5", "begintime" to DateUtils.getLastThirdMonthDateStart().toApiTimeStr(),
                "endtime" to DateUtils.getNow().toApiTimeStr(), "s_tgid" to "10087")
        waitUntil("channel players") { regs.mData.map { it.username } == reply.users() }
        assertTrue(regs.mData.all { it.tgid == "10087" })
        rv.getChildAt(1).findViewById<View>(R.id.tvRecharge).performClick()
        settle()
        waitUntil("channel recharges") { pays.mData.isNotEmpty() && pays.mData.all { it.tgid == "10087" } }
        // The recharge button also switches the pager to the recharge page.
        assertEquals(1, pager().currentItem)
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); settle()
        // An idle scroll state loads the next page of the search as well.
        assertEquals("the search loads on", 2, TotalDataFragment.page)
        main.supportFragmentManager.beginTransaction().remove(TotalDataFragment).commitNow()
        main.supportFragmentManager.beginTransaction().add(R.id.content, TotalDataFragment).commitNow()
        // Adding the fragment again starts from its first page only.
        waitUntil("the first page on a new visit") { TotalDataFragment.adapter!!.itemCount == rows.size }
    }

    // ---- rules and error paths ----

    @Test
    fun customRangeRulesRefuseMissingOrEarlierDates() {
        openData()
        click(R.id.iBtnPreparation)
        click(R.id.tvChooseEnd)
        // Choosing an end before a start is refused with a toast and opens no wheel.
        assertEquals("请先选择开始时间", latestToast())
        assertNull(dialogView(R.id.wheel))
        click(R.id.btnSure)
        assertEquals("请选择开始时间", latestToast())
        click(R.id.tvChooseStart)
        pickDate(20)
        click(R.id.btnSure)
        // With only a start chosen, confirming is refused until an end is chosen too.
        assertEquals("请选择结束时间", latestToast())
        // the end wheel starts at the chosen start: no earlier day can be picked
        click(R.id.tvChooseEnd)
        val start = DateUtils.getLast30Days()!![20]
        // The end wheel's first day is the chosen start, so no earlier day can be picked and
        // pickDate(0) gives the start itself.
        assertEquals(start, DateUtils.getLast30Days(false, start)!!.first())
        pickDate(0)
        assertEquals(convertTimeStr(start), DataManagerFragment.view!!.findViewById<TextView>(R.id.tvChooseEnd).text.toString())
        click(R.id.btnReSet)
        assertEquals(listOf("起始时间", "结束时间"), listOf(R.id.tvChooseStart, R.id.tvChooseEnd)
                .map { DataManagerFragment.view!!.findViewById<TextView>(it).text.toString() })
        // Reset restores both labels and the indices 3, 0, 0; 3 is the this-month preset's
        // position.
        assertEquals(listOf(3, 0, 0), listOf(DataManagerFragment.indexTime, DataManagerFragment.indexDevice, DataManagerFragment.indexType))
    }

    @Test
    fun searchDialogRulesAndEmptyResults() {
        openData()
        click(R.id.btnSearch)
        // On the register page the search dialog hides the game-name option.
        assertEquals(View.GONE, dialogView(R.id.rbGameName)!!.visibility)
        val before = regs.mData.toList()
        (dialogView(R.id.etSearchData) as EditText).setText("   ")
        settle(300)
        // Blank text starts no search and leaves the list unchanged.
        assertEquals(before, regs.mData)
        (dialogView(R.id.etSearchData) as EditText).setText("nobody")
        settle(800)
        // A search with no match empties both the rows and the headers.
        assertTrue(regs.mData.isEmpty())
        assertTrue(regs.mHeaderData.isEmpty())
    }

    @Test
    fun aRecordRouteWithoutARecordCloses() {
        main = startMain()
        route(25)
        // Opening the record route with no record selected shows a toast, and the detail fragment
        // is not left on top.
        assertEquals("记录不存在！", latestToast())
        assertFalse(topFragment(main) == DataRechargeDetailFragment)
    }
}
