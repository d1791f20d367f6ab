/*
 * Drives MainActivity under Robolectric for a signed-in user and checks the home page, function
 * grid, notice bar, guide, tabs and update dialog against what the test server's API returns. Most
 * tests call signIn, may change server state through api calls or reflection, then call open and
 * poll with waitUntil, because the screen's loads finish asynchronously and in no fixed order. The
 * single controller in main is torn down by each open and by closeMain, while Hawk keys and the
 * NewsInfo box persist across opens within a test, so a second open acts as an app restart over
 * stored data. Grid helpers force a layout first, since RecyclerView creates its row views only
 * during layout.
 */
package com.quavizo.lehihi.union.home

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Rect
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.fragment.MainFragment
import com.quavizo.lehihi.union.ui.fragment.main.HomeFragment
import com.quavizo.lehihi.union.utils.UserUtils
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.InetSocketAddress

/** Home screen, its function grid, the start-up loads, the notice bar and the update check. */
class HomeTest : AppTest() {
    /**
     * The only live activity controller; null until the first open, and replaced on each later
     * one.
     */
    private var main: ActivityController<MainActivity>? = null

    /** Opens the main screen for a signed-in user; a second call is a restart of the app's screen. */
    private fun open(): MainActivity {
        // Destroying the previous activity first keeps exactly one MainActivity alive, so
        // topFragment and the static HomeFragment.view refer to the new screen.
        main?.pause()?.stop()?.destroy()
        // setup() runs create, start, resume and makes the activity visible in one call.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle(800)
        return main!!.get()
    }

    @After
    fun closeMain() {
        // runCatching swallows any exception from tearing down, so a lifecycle error here cannot
        // replace the test's own result.
        runCatching { main?.pause()?.stop()?.destroy() }
    }

    /**
     * Returns the server's current home functions as a set of menu_id strings, so order is
     * ignored; it asks the server on every call, which is why callers poll it inside waitUntil
     * after a change.
     */
    private fun menus(): Set<String> = api("menu_list").getJSONObject("data").getJSONArray("menu_added")
            .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("menu_id") }.toSet() }

    /**
     * view!! fails if the home page has not been created yet.
     */
    private fun home(): View = HomeFragment.view!!
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun grid(): RecyclerView = home().findViewById(R.id.rlvFunctions)
    /**
     * measure(0, 0) is an unspecified spec in both directions; the layout at 1080 by 2000 then
     * makes the RecyclerView bind its rows. Only laid-out children are read, so the 15-cell checks
     * need all cells to fit in that area.
     */
    private fun gridNames(): List<String> = grid().let { g ->
        g.measure(0, 0); g.layout(0, 0, 1080, 2000)
        (0 until g.childCount).map { text(g.getChildAt(it), R.id.tv) }
    }
    /**
     * Reads the children from the last layout, which is why callers run gridNames() just before
     * it; first throws NoSuchElementException when no cell shows that name.
     */
    private fun cell(name: String): View = grid().let { g -> (0 until g.childCount).map { g.getChildAt(it) }.first { text(it, R.id.tv) == name } }
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); settle() }

    /**
     * Compares simple class names, so the assertion message names the expected and actual screens.
     */
    private fun <T : Fragment> top(a: Activity, cls: Class<T>) = assertEquals(cls.simpleName, topFragment(a)!!.javaClass.simpleName)

    @Test
    fun homeShowsTheServersFiguresHidesThemAndRefreshes() {
        signIn()
        val a = open()
        // The balance is shown with a thousands separator, so the wait compares the formatted
        // string.
        waitUntil("figures") { text(home(), R.id.tvCashLess) == "3,560.5" }
        val s = api("index_data").getJSONObject("data").getJSONObject("statictics_arr")
        // Commas are stripped before parsing, and the figures may differ by up to 0.01.
        assertEquals(s.getDouble("fee_yesterday"), text(home(), R.id.tvGetYesterday).replace(",", "").toDouble(), 0.01)
        assertEquals(s.getDouble("pay_total"), text(home(), R.id.tvAllWater).replace(",", "").toDouble(), 0.01)
        assertEquals("渠道ID ：10086", text(home(), R.id.tvHomeTgid))
        // createdFromResId tells which mipmap the level icon was built from.
        assertEquals(R.mipmap.ic_v3, shadowOf(home().findViewById<android.widget.ImageView>(R.id.ivHomeVip).drawable).createdFromResId)
        click(a, R.id.iBtnEyes)
        // After one tap on the eye button, all four figures read as six asterisks; the second tap
        // restores the balance.
        listOf(R.id.tvHomeTgid, R.id.tvGetYesterday, R.id.tvCashLess, R.id.tvAllWater).forEach { assertEquals("******", text(home(), it)) }
        click(a, R.id.iBtnEyes)
        assertEquals("3,560.5", text(home(), R.id.tvCashLess))
        // a cash-out elsewhere lowers the balance; pulling the page down shows the new one
        assertEquals(0, api("return_cash_do", "bindbank_id" to "1", "cash_num" to "100", "pwd" to "12345678").getInt("err_code"))
        // The private mListener field is read by reflection and onRefresh is called directly,
        // since no pull gesture is simulated. The cash-out of 100 lowers 3,560.5 to 3,460.5.
        val fresh = home().findViewById<SwipeRefreshLayout>(R.id.freshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(fresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("new balance") { text(home(), R.id.tvCashLess) == "3,460.5" }
    }

    @Test
    fun gridShowsTheShownFunctionsSortedAndEachOpensItsScreen() {
        signIn()
        // Seven menu_deal calls before the screen opens bring the grid to 15 cells.
        listOf("7", "8", "9", "10", "11", "12", "14").forEach { api("menu_deal", "menu_id" to it) }
        val a = open()
        // linkedMapOf keeps insertion order, so its keys are also the expected left-to-right grid
        // order.
        val screens = linkedMapOf("全部游戏" to "AllGameFragment", "数据管理" to "DataManagerFragment", "游戏推荐" to "GameRecommendFragment",
                "开服表" to "OpenServerSheetFragment", "折扣游戏" to "DiscountGameFragment", "BT游戏" to "BtGameFragment",
                "H5游戏" to "H5GameFragment", "单机游戏" to "OfflineGameFragment", "游戏活动" to "ActiveListFragment",
                "VIP查询" to "VIPSearchFragment", "游戏礼包" to "GameCardFragment", "推广工具" to "ToolsFragment",
                "停服转游" to "StopServerTurnGameFragment", "消息中心" to "MessageFragment", "功能中心" to "FunctionsFragment")
        waitUntil("all 15 in the grid") { gridNames().size == 15 }
        assertEquals(screens.keys.toList(), gridNames())
        for ((name, screen) in screens) {
            // Lays the grid out again after the previous screen was closed, so cell finds current
            // children.
            gridNames()
            // The tap goes to the icon view inside the cell, not to the cell's root.
            cell(name).findViewById<View>(R.id.iv).performClick()
            settle(200)
            assertEquals(name, screen, topFragment(a)!!.javaClass.simpleName)
            a.onBackPressed()
            settle(200)
            // Each iteration must end back on MainFragment, so the next cell is tapped from home.
            assertEquals("MainFragment", topFragment(a)!!.javaClass.simpleName)
        }
    }

    @Test
    fun editModeRemovesAFunctionForGood() {
        signIn()
        val a = open()
        waitUntil("grid") { gridNames().contains("BT游戏") }
        gridNames()
        // A long press on an icon turns on edit mode, which shows btnCancel and the delete
        // buttons.
        cell("游戏推荐").findViewById<View>(R.id.iv).performLongClick()
        settle(100)
        // Re-layout so the cells are rebound in edit mode before their delete buttons are read.
        gridNames()
        assertEquals(View.VISIBLE, home().findViewById<View>(R.id.btnCancel).visibility)
        assertEquals(View.VISIBLE, cell("游戏推荐").findViewById<View>(R.id.ibtnDelete).visibility)
        // the fixed functions have no delete button
        listOf("全部游戏", "数据管理", "消息中心", "功能中心").forEach { assertEquals(it, View.GONE, cell(it).findViewById<View>(R.id.ibtnDelete).visibility) }
        // The cell leaves the grid at once; the server side is checked separately by polling menus
        // until id 3 is gone.
        cell("游戏推荐").findViewById<View>(R.id.ibtnDelete).performClick()
        settle()
        assertFalse(gridNames().contains("游戏推荐"))
        waitUntil("server forgets 3") { "3" !in menus() }
        click(a, R.id.btnCancel)
        assertEquals(View.GONE, home().findViewById<View>(R.id.btnCancel).visibility)
        assertEquals(View.GONE, cell("开服表").findViewById<View>(R.id.ibtnDelete).visibility)
        // A restart reloads the grid; the wait needs both the removal and a still-present function
        // so it cannot pass on an empty grid.
        open()
        waitUntil("restart synced") { !gridNames().contains("游戏推荐") && gridNames().contains("开服表") }
        // The extra settle and second check catch a late reply that would bring the removed
        // function back.
        settle()
        assertFalse(gridNames().contains("游戏推荐"))
    }

    @Test
    fun functionCenterTogglesAddAndRemoveHomeFunctions() {
        signIn()
        val a = open()
        click(a, R.id.tvTabFunction)
        top(a, com.quavizo.lehihi.union.ui.fragment.main.FunctionsFragment::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivH5GameAdd).visibility)
        click(a, R.id.ivH5GameAdd)
        // The toast texts are the visible confirmation that each request finished.
        waitUntil("added") { latestToast() == "已经添加到首页导航区" }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivH5GameAddOk).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivH5GameAdd).visibility)
        click(a, R.id.ivBtGameAddOk)
        waitUntil("removed") { latestToast() == "已经从首页导航区移除" }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivBtGameAdd).visibility)
        // The exact set shows that one add and one removal reached the server and nothing else
        // changed.
        assertEquals(setOf("3", "4", "5", "7"), menus())
        a.onBackPressed()
        settle()
        assertTrue(gridNames().contains("H5游戏"))
        assertFalse(gridNames().contains("BT游戏"))
        open()
        waitUntil("restart synced") { gridNames().contains("H5游戏") && !gridNames().contains("BT游戏") }
    }

    @Test
    fun screensAddButtonsPutTheirFunctionOnHome() {
        signIn()
        val a = open()
        // Pairs of route number and the menu id that screen's add button should add on the server.
        for ((route, id) in listOf(33 to "7", 23 to "10", 27 to "11", 40 to "14")) {
            route(route)
            val add = a.findViewById<View>(R.id.iBtnAdd)
            assertEquals("route $route", View.VISIBLE, add.visibility)
            add.performClick()
            // Checked straight after the click with no settle, so the button must hide
            // synchronously.
            assertEquals(View.GONE, add.visibility)
            waitUntil("menu $id on the server") { id in menus() }
            a.onBackPressed()
            settle()
        }
        // a shown function's screen has no add button
        route(21)
        assertEquals(View.GONE, a.findViewById<View>(R.id.iBtnAdd).visibility)
        open()
        // containsAll allows the grid to hold other functions as well.
        waitUntil("restart synced") { gridNames().containsAll(listOf("H5游戏", "VIP查询", "游戏礼包", "停服转游")) }
    }

    @Test
    fun startUpLoadsStoreWhatTheServerSends() {
        signIn()
        open()
        // Waits for all six Hawk keys and at least one stored notice, since each start-up load is
        // a separate request.
        waitUntil("loads") { listOf("020", "018", "033", "014", "015", "041").all { Hawk.contains("HAWK_KEY_$it") } && App.box.boxFor(NewsInfo::class.java).count() > 0 }
        val unread = api("getMessage").getInt("count")
        assertTrue(unread > 0)
        assertEquals(unread, Hawk.get<Int>("HAWK_KEY_041"))
        // Rebinds the cells so the badge uses the unread count stored after the grid was first
        // bound.
        HomeFragment.adapter!!.notifyDataSetChanged()
        gridNames()
        assertEquals(View.VISIBLE, cell("消息中心").findViewById<View>(R.id.tvMessageNum).visibility)
        assertEquals("$unread", text(cell("消息中心"), R.id.tvMessageNum))
        // the title's dot leaves the count readable
        fun box(id: Int) = Rect().also { cell("消息中心").findViewById<View>(id).getHitRect(it) }
        // Any overlap of the two views' hit rectangles fails the test.
        assertFalse(Rect.intersects(box(R.id.tvMessageNum), box(R.id.ivMessageTip)))
        // Only list sizes are compared, not their contents.
        assertEquals(api("getGenrelist").getJSONArray("data").length(), Hawk.get<List<Any>>("HAWK_KEY_020").size)
        assertEquals(api("bindbank").getJSONObject("data").getJSONArray("bank_list").length(), Hawk.get<List<Any>>("HAWK_KEY_018").size)
        val link = api("reglink").getJSONObject("data")
        assertEquals(link.getString("reglink2"), Hawk.get("HAWK_KEY_014"))
        assertEquals(link.getString("reglink"), Hawk.get("HAWK_KEY_015"))
        val share = api("share_view").getJSONObject("data")
        // Maps each Hawk key suffix to the share_view field it should hold; the field name is the
        // assertion message.
        mapOf("008" to "s_title", "009" to "dsescrition_qq", "010" to "dsescrition_qzone", "011" to "dsescrition_wx",
                "012" to "dsescrition_pyq", "035" to "view_url", "038" to "recommend_url", "039" to "server_url")
                .forEach { (k, f) -> assertEquals(f, share.getString(f), Hawk.get("HAWK_KEY_$k")) }
        // The stored notices must be exactly the ids of the server's first page of 15, compared as
        // sets.
        val notices = api("notice_list", "typeid" to "0", "page" to "1", "pagecount" to "15").getJSONObject("data").getJSONArray("newslist")
        assertEquals((0 until notices.length()).map { notices.getJSONObject(it).getLong("index_id") }.toSet(),
                App.box.boxFor(NewsInfo::class.java).all.map { it.index_id }.toSet())
    }

    @Test
    fun noticeBarOpensTheNewestUnreadNoticeAndMarksItRead() {
        signIn()
        open()
        waitUntil("notices stored") { App.box.boxFor(NewsInfo::class.java).count() > 0 }
        // The first open stores notices, and the second starts with them already in the box, so
        // the bar can show one straight away.
        val a = open()
        // Picks the unread notice with the largest fabutime; maxBy gives null when none is unread,
        // and !! then fails.
        val newest = App.box.boxFor(NewsInfo::class.java).all.filter { it.is_read == 0L }.maxBy { it.fabutime.toLong() }!!
        assertEquals(View.VISIBLE, home().findViewById<View>(R.id.llNotice).visibility)
        assertEquals(newest.title, text(home(), R.id.tvToast))
        click(a, R.id.llNotice)
        top(a, com.quavizo.lehihi.union.ui.fragment.main.PromoteTipFragment::class.java)
        waitUntil("notice text") { a.findViewById<TextView>(R.id.tv1).text.toString() == newest.title }
        // Opening the notice sets is_read to 1 both in the local box and in the server's list.
        assertEquals(1L, App.box.boxFor(NewsInfo::class.java).get(newest.index_id).is_read)
        val row = api("notice_list", "typeid" to "0", "page" to "1", "pagecount" to "15").getJSONObject("data").getJSONArray("newslist")
                .let { l -> (0 until l.length()).map { l.getJSONObject(it) }.first { it.getLong("index_id") == newest.index_id } }
        assertEquals(1, row.getInt("is_read"))
        click(a, R.id.iBtnShare)
        click(a, R.id.tvShareCopy)
        val clip = (a.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        // The copied link is the HAWK_KEY_035 value followed directly by the notice's index_id,
        // with nothing between.
        assertEquals(Hawk.get<String>("HAWK_KEY_035") + newest.index_id, clip.getItemAt(0).text.toString())
        a.onBackPressed()
        settle()
        assertEquals(View.GONE, home().findViewById<View>(R.id.llNotice).visibility)
        open()
        // After a restart the bar must show a different title.
        assertTrue(text(home(), R.id.tvToast) != newest.title)
    }

    @Test
    fun guideOpensOnFirstLaunchOnlyAndFromHome() {
        signIn()
        // With HAWK_KEY_040 false the first open lands on the guide; the second open landing on
        // MainFragment shows it is not repeated.
        Hawk.put("HAWK_KEY_040", false)
        var a = open()
        top(a, com.quavizo.lehihi.union.ui.fragment.main.StrategyFragment::class.java)
        click(a, R.id.ivPop)
        top(a, MainFragment::class.java)
        a = open()
        top(a, MainFragment::class.java)
        click(a, R.id.tvHomeGuide)
        top(a, com.quavizo.lehihi.union.ui.fragment.main.StrategyFragment::class.java)
        click(a, R.id.iBtnBack)
        top(a, MainFragment::class.java)
    }

    @Test
    fun tabsSwitchPagesAndStatusBarColours() {
        signIn()
        val a = open()
        // Reads the child fragment inside MainFragment's mainContent container, which the tabs
        // swap.
        fun page() = MainFragment.childFragmentManager.findFragmentById(R.id.mainContent)!!.javaClass.simpleName
        assertEquals("HomeFragment", page())
        click(a, R.id.tvTabPromote)
        assertEquals("PromoteFragment", page())
        // 0xffffd257 is a Long literal in Kotlin because it exceeds Int.MAX_VALUE; toInt gives the
        // signed ARGB int the window returns.
        assertEquals(0xffffd257.toInt(), a.window.statusBarColor)
        click(a, R.id.tvTabHome)
        assertEquals("HomeFragment", page())
        assertEquals(0xffffffff.toInt(), a.window.statusBarColor)
        click(a, R.id.tvBtnPromote)
        assertEquals("PromoteFragment", page())
        val g = a.findViewById<View>(R.id.guestureView)
        // y is the vertical centre of guestureView in window coordinates.
        val y = IntArray(2).also { g.getLocationInWindow(it) }[1] + g.height / 2f
        a.window.decorView.run {
            // Down at 80% of the width and up at 20%, 50 ms later, with no move events: a leftward
            // swipe across 60% of the view.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, g.width * 0.8f, y, 0))
            dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, g.width * 0.2f, y, 0))
        }
        settle()
        assertEquals("a left swipe promotes", "SubPromoteFragment", page())
        click(a, R.id.tvTabHome)
        click(a, R.id.tvTabNotice)
        top(a, com.quavizo.lehihi.union.ui.fragment.main.FunctionsFragment::class.java)
        // The notice tab opens FunctionsFragment on pager page 1, while the function tab opens it
        // on page 0.
        assertEquals(1, com.quavizo.lehihi.union.ui.fragment.main.FunctionsFragment.view!!.findViewById<android.support.v4.view.ViewPager>(R.id.vp).currentItem)
        a.onBackPressed()
        settle()
        click(a, R.id.tvTabFunction)
        assertEquals(0, com.quavizo.lehihi.union.ui.fragment.main.FunctionsFragment.view!!.findViewById<android.support.v4.view.ViewPager>(R.id.vp).currentItem)
        a.onBackPressed()
        settle()
        click(a, R.id.tvBtnCash)
        top(a, com.quavizo.lehihi.union.ui.fragment.cash.CashFragment::class.java)
    }

    /** Makes the stand-in's api_version offer [vCode] with [force] and a download at [url]. */
    private fun offer(vCode: Int, force: Int, url: String = "http://127.0.0.1:1/none.apk") {
        // Reflection walks server.apis.db.version and sets vCode, force and url on it; each
        // value's boxed type must match the field's type or set throws.
        val apis = server.javaClass.getDeclaredField("apis").apply { isAccessible = true }.get(server)
        val db = apis.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(apis)
        val v = db.javaClass.getDeclaredField("version").apply { isAccessible = true }.get(db)
        mapOf("vCode" to vCode, "force" to force, "url" to url).forEach { (k, x) -> v.javaClass.getDeclaredField(k).apply { isAccessible = true }.set(v, x) }
    }

    /**
     * Port 0 lets the system choose a free port, read back through address.port.
     */
    private fun serveApk(body: ByteArray): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The declared length equals the body size, and use closes the stream, which ends the
        // exchange.
        createContext("/union.apk") { ex -> ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        start()
    }

    @Test
    fun updateDialogDownloadsAndInstallsAMatchingPackage() {
        val files = serveApk("apk".toByteArray())
        try {
            // Offers version code 2 as optional (force 0), which keeps btnLeft visible.
            offer(2, 0, "http://127.0.0.1:${files.address.port}/union.apk")
            signIn()
            val a = open()
            assertEquals("1.修复已知问题\n2.优化数据统计页面\n3.提升稳定性", a.findViewById<TextView>(R.id.tvUpdateContent).text.toString())
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btnLeft).visibility)
            val apk = Environment.getExternalStorageDirectory().absolutePath + "/lehihi_union_update.apk"
            val pm = shadowOf(a.packageManager)
            // The installed package and the downloaded archive are given the same signature, so
            // the package passes the check; the other test uses a different one.
            pm.getInternalMutablePackageInfo(a.packageName).signatures = arrayOf(Signature("0a0b"))
            pm.setPackageArchiveInfo(apk, PackageInfo().apply { packageName = a.packageName; signatures = arrayOf(Signature("0a0b")) })
            a.findViewById<Button>(R.id.btnUpdate).performClick()
            // The progress dialog is the latest dialog right after the update tap.
            val progress = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            assertTrue(progress.isShowing)
            waitUntil("download") { !progress.isShowing }
            // The downloaded bytes must land unchanged at the fixed path on external storage.
            assertEquals("apk", File(apk).readText())
            val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
            // The install is started with the APK MIME type.
            assertEquals("application/vnd.android.package-archive", install.type)
        } finally {
            // In finally, so a failed assertion still releases the port.
            files.stop(0)
        }
    }

    @Test
    fun updateRulesForcedSameVersionBadPackageAndFailedDownload() {
        // the same version offers nothing
        signIn()
        var a = open()
        // findViewById returns null because no update dialog is in the window.
        assertEquals(null, a.findViewById<View>(R.id.tvUpdateContent))
        // a forced update cannot be put off
        offer(3, 1)
        a = open()
        // force 1 makes btnLeft INVISIBLE, so the update cannot be put off.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.btnLeft).visibility)
        // a failed download closes the progress and installs nothing
        a.findViewById<Button>(R.id.btnUpdate).performClick()
        // The default url makes this download fail; the wait passes once the progress dialog
        // closes.
        var progress = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        waitUntil("failure") { !progress.isShowing }
        // a package signed otherwise is deleted, not installed
        val files = serveApk("other".toByteArray())
        try {
            offer(3, 0, "http://127.0.0.1:${files.address.port}/union.apk")
            a = open()
            val apk = Environment.getExternalStorageDirectory().absolutePath + "/lehihi_union_update.apk"
            val pm = shadowOf(a.packageManager)
            pm.getInternalMutablePackageInfo(a.packageName).signatures = arrayOf(Signature("0a0b"))
            pm.setPackageArchiveInfo(apk, PackageInfo().apply { packageName = a.packageName; signatures = arrayOf(Signature("0c0d")) })
            // btnLeft dismisses the dialog; the next open offers the update again.
            a.findViewById<Button>(R.id.btnLeft).performClick()
            settle(100)
            assertEquals(null, a.findViewById<View>(R.id.tvUpdateContent))
            a = open()
            a.findViewById<Button>(R.id.btnUpdate).performClick()
            progress = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            waitUntil("download") { !progress.isShowing }
            // A package with a different signature is deleted and no activity is started.
            assertFalse(File(apk).exists())
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        } finally {
            files.stop(0)
        }
    }

    @Test
    fun withoutAValidSessionHomeSendsTheUserToLogin() {
        open()
        // With no signed-in user, open starts an activity whose function extra is login.
        assertEquals("login", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("function"))
        signIn()
        // Stores the current user with a token the server will not accept, so the screen finishes
        // and asks for login.
        Hawk.put("HAWK_KEY_001", UserUtils.getUser()!!.apply { user_token = "expired" })
        val a = open()
        waitUntil("login") { a.isFinishing }
        assertEquals("login", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("function"))
    }

    @Test
    fun withEverythingReadOrRemovedHomeShowsNoBarNoBadgeAndOnlyFixedFunctions() {
        signIn()
        // Calls menu_deal for ids 3 to 6, after which the grid should hold only the four fixed
        // functions.
        listOf("3", "4", "5", "6").forEach { api("menu_deal", "menu_id" to it) }
        api("usersave_do", "typeid" to "1")
        val l = api("notice_list", "typeid" to "0", "page" to "1", "pagecount" to "15").getJSONObject("data").getJSONArray("newslist")
        (0 until l.length()).forEach { api("news_view", "id" to l.getJSONObject(it).getString("index_id")) }
        open()
        waitUntil("loads") { Hawk.contains("HAWK_KEY_041") && App.box.boxFor(NewsInfo::class.java).count() > 0 }
        // The second open starts over the data stored by the first, as a restart would.
        open()
        waitUntil("fixed functions only") { gridNames() == listOf("全部游戏", "数据管理", "消息中心", "功能中心") }
        // The stored unread count is 0, and the badge and bar are hidden.
        assertEquals(0, Hawk.get<Int>("HAWK_KEY_041"))
        assertEquals(View.GONE, cell("消息中心").findViewById<View>(R.id.tvMessageNum).visibility)
        assertEquals(View.GONE, home().findViewById<View>(R.id.llNotice).visibility)
    }
}
