/*
 * Opens MainActivity through startMain with a tgid and password, routes to a numbered screen, and
 * checks message, notice, stop-server, activity and VIP lists and their detail, search and share
 * steps against rows kept in the test server and read through serverRows. Views are found by
 * walking the whole decor tree and keeping only those that are shown and start inside the
 * 1080-pixel width, so pager pages beside the current one are skipped. The decor view is laid out
 * at 1080 by 6000 after each step, since nothing is drawn, so list rows get views. The unread
 * message count is read from HAWK_KEY_041, and unreadOnServer asks the server again through
 * MainPresenter.
 */
package com.quavizo.lehihi.union.message

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.notice.AVBean
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.fragment.gameActive.ActiveDetailFragment
import com.quavizo.lehihi.union.ui.fragment.main.PromoteTipFragment
import com.quavizo.lehihi.union.ui.fragment.message.MessageDetailFragment
import com.quavizo.lehihi.union.ui.fragment.server.StopServerDetailFragment
import com.quavizo.lehihi.union.ui.fragment.vip.VIPDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Messages, promotion notices, stop-server notices, activities and VIP tables, from the button to the screen. */
class ArticleJobsTest : AppTest() {
    private lateinit var main: MainActivity

    /**
     * The defaults are the user whose tgid, 10086, appears in the copied share link.
     */
    private fun open(n: Int, tgid: String = "10086", password: String = "union123") {
        main = startMain(tgid, password)
        route(n)
        layout()
    }

    private fun layout() = main.window.decorView.run {
        // Or-ing EXACTLY onto the size builds the same spec as makeMeasureSpec; the 6000-pixel
        // height lets long lists bind many rows at once.
        measure(1080 or View.MeasureSpec.EXACTLY, 6000 or View.MeasureSpec.EXACTLY); layout(0, 0, 1080, 6000)
    }

    /**
     * Depth-first list of root followed by all its descendants.
     */
    private fun views(root: View = main.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Shown and on screen (not on a pager's page beside it). */
    private fun shown(v: View): Boolean = v.isShown && IntArray(2).also { v.getLocationInWindow(it) }[0] in 0 until 1080
    /**
     * Exact text match; the first shown view wins.
     */
    private fun text(t: String) = views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == t && shown(it) }
    /** The view [id] on the top screen (or on a dialog over it). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> find(id: Int): T = (views(topFragment(main)!!.view!!) + views()).firstOrNull { it.id == id && shown(it) } as T?
        ?: throw AssertionError("no view ${main.resources.getResourceEntryName(id)} on ${topFragment(main)}")

    /** Taps the list row that shows [title]. */
    private fun tapRow(title: String) {
        layout()
        row(title).performClick()
        settle()
        layout()
    }

    /** The titles of the list shown under [id] (its inner adapter). */
    private fun titles(list: RecyclerView): List<String> {
        // LRecyclerView wraps the data adapter in its innerAdapter field, read by reflection so
        // the items are data rows only. Every item must be a NewsInfo or an AVBean, or the cast
        // throws.
        val a = (if (list is LRecyclerView) list.adapter!!.javaClass.getDeclaredField("innerAdapter").run { isAccessible = true; get(list.adapter) } else list.adapter) as BaseRecycleViewAdapter<*>
        return (0 until a.itemCount).map { a.getItem(it).let { r -> (r as? NewsInfo)?.title ?: (r as AVBean).title } }
    }

    /**
     * Waits for exactly n rows, not at least n, then lays out so the new rows have views.
     */
    private fun waitRows(list: RecyclerView, n: Int) = waitUntil("$n rows") { titles(list).size == n }.also { layout() }

    /** Scrolls to the end and lets the list ask for its next page, as a user's fling does. */
    private fun loadMore(list: LRecyclerView) {
        layout(); list.scrollToPosition(list.adapter!!.itemCount - 1); layout()
        // Calling onScrollStateChanged with IDLE directly makes the list run its load-more check,
        // as the end of a real fling would.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        settle()
    }

    /** Taps a tab and lets its pager's scroll end (the pager scrolls while drawing, which the test host does not do). */
    private fun tab(v: View) {
        v.performClick(); settle()
        // Advances the main looper's clock by one second so delayed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Drives the pager's scroller by hand, since the host never draws.
        find<ViewPager>(R.id.vp).run { computeScroll(); computeScroll() }
        settle(); layout()
    }

    private fun search(name: String) {
        // Only the text is set; no search button is pressed.
        find<EditText>(R.id.etSearchNormal).setText(name)
        settle()
        layout()
    }

    private fun searchTitles() = titles(find(R.id.rlvNormal))

    /**
     * Pairs the title with the HTML given to the WebView through loadDataWithBaseURL; the second
     * value stays null until the article loads, which the waits rely on.
     */
    private fun detail(): Pair<String, String?> = find<TextView>(R.id.tv1).text.toString() to
            shadowOf(find<WebView>(R.id.web)).lastLoadDataWithBaseURL?.data

    /** Puts [n] copies of row [from] of the stand-in's [list] into its memory, older than all others, so a kind fills more than one page. */
    private fun addRows(list: String, from: Int, n: Int, title: String) {
        // The list is changed in place, so the server serves the new rows.
        val rows = serverRows(list)
        val src = rows[from]
        repeat(n) { i ->
            val row = Gson().fromJson(Gson().toJson(src), src.javaClass)
            // The id is 900 + i, as a Long or a String depending on the field's type; title gets i
            // as a suffix and days is 200 + i. For example, 12 copies of notice 12 give 旧消息0 to
            // 旧消息11 with ids 900 to 911.
            row.f("id").let { it.set(row, if (it.type == java.lang.Long.TYPE) 900L + i else "${900 + i}") }
            row.f("title").set(row, "$title$i")
            row.f("days").set(row, 200 + i)
            rows.add(row)
        }
    }

    private fun unreadOnServer(): Int {
        // -1 marks the value as not yet answered, so the wait ends only when the new count is
        // stored.
        Hawk.put("HAWK_KEY_041", -1)
        MainPresenter.getUnReadMessage()
        waitUntil("unread count") { Hawk.get("HAWK_KEY_041", -1) >= 0 }
        return Hawk.get("HAWK_KEY_041")
    }

    private fun row(title: String): View {
        var v: View = text(title) ?: throw AssertionError("no row $title")
        // Climbs from the matching text to the direct child of the RecyclerView, the row's item
        // view; a view outside any list ends in a failed cast.
        while ((v.parent as View) !is RecyclerView) v = v.parent as View
        return v
    }

    private fun dot(title: String) = row(title).findViewById<View>(R.id.ivDot).visibility

    // ---- one test per job

    @Test
    fun messagesListPinnedFirstAndPage() {
        // With 12 added rows the list shows 15, then 20 after one page load; a further load adds
        // nothing.
        addRows("notices", 12, 12, "旧消息")
        open(41)
        val list = find<LRecyclerView>(R.id.lRlv)
        waitRows(list, 15)
        assertEquals(listOf("系统维护通知", "您的提现申请已处理", "本月佣金已结算"), titles(list).take(3))
        // Message 109 belongs to user 20001, so it never appears for 10086.
        assertTrue("109 belongs to 20001", "欢迎加入推广联盟" !in titles(list))
        assertEquals(View.INVISIBLE, dot("本月佣金已结算"))
        assertEquals(View.VISIBLE, dot("系统维护通知"))
        loadMore(list)
        waitRows(list, 20)
        assertEquals("旧消息11", titles(list).last())
        loadMore(list)
        assertEquals(20, titles(list).size)
        // Emptying the server's rows and refreshing must empty the list.
        serverRows("notices").clear()
        list.scrollToPosition(0); layout()
        list.forceToRefresh()
        waitRows(list, 0)
    }

    @Test
    fun readingOneMessageMarksItOnServerAndCountsDown() {
        open(41)
        val list = find<LRecyclerView>(R.id.lRlv)
        waitRows(list, 8)
        // This user starts with 7 unread; reading one unread message makes it 6 locally and on the
        // server, and reading an already read one leaves 6.
        assertEquals(7, Hawk.get<Int>("HAWK_KEY_041"))
        tapRow("您的提现申请已处理")
        waitUntil("message detail") { detail().second?.contains("提现") == true }
        assertTrue(topFragment(main) is MessageDetailFragment)
        assertEquals("您的提现申请已处理", detail().first)
        waitUntil("count falls") { Hawk.get<Int>("HAWK_KEY_041") == 6 }
        assertEquals(6, unreadOnServer())
        main.onBackPressed(); settle()
        list.forceToRefresh()
        // After a refresh the read mark comes from the server's data.
        waitUntil("read mark from server") { dot("您的提现申请已处理") == View.INVISIBLE }
        tapRow("本月佣金已结算")
        waitUntil("read message detail") { detail().first == "本月佣金已结算" }
        settle()
        assertEquals(6, Hawk.get<Int>("HAWK_KEY_041"))
    }

    @Test
    fun markingAllReadClearsDotsCountAndServer() {
        open(41)
        val list = find<LRecyclerView>(R.id.lRlv)
        waitRows(list, 8)
        find<View>(R.id.tvAllRead).performClick()
        waitUntil("all read") { Hawk.get<Int>("HAWK_KEY_041") == 0 }
        layout()
        // Every row's dot is checked both before and after a refresh from the server.
        assertTrue(titles(list).all { dot(it) == View.INVISIBLE })
        assertEquals(0, unreadOnServer())
        list.forceToRefresh(); settle(); layout()
        assertTrue(titles(list).all { dot(it) == View.INVISIBLE })
    }

    @Test
    fun promotionNoticeTabPagesAndOpensItsNotice() {
        // Twelve copies of notice 0 make the promotion tab show 15 rows, then 21 after one page
        // load.
        addRows("notices", 0, 12, "旧公告")
        open(5)
        tab(text("推广公告")!!)
        val list = find<LRecyclerView>(R.id.lRlv)
        waitRows(list, 15)
        assertEquals(listOf("推广员佣金结算规则说明", "提现到账时间调整公告"), titles(list).take(2))
        loadMore(list)
        waitRows(list, 21)
        tapRow("如何快速获取更多注册用户")
        waitUntil("notice") { topFragment(main) is PromoteTipFragment && detail().second != null }
        assertEquals("如何快速获取更多注册用户", detail().first)
        settle()
        // Opening a promotion notice leaves the message count at 7.
        assertEquals(7, Hawk.get<Int>("HAWK_KEY_041"))
        main.onBackPressed(); settle()
        list.scrollToPosition(0); layout()
        list.forceToRefresh()
        waitRows(list, 15)
        loadMore(list)
        waitRows(list, 21)
        assertEquals("read mark from the server after a refresh", View.INVISIBLE, dot("如何快速获取更多注册用户"))
        main.onBackPressed(); settle()
        // Reopening the screen starts again from the first page of 15.
        open(5)
        tab(text("推广公告")!!)
        waitRows(find(R.id.lRlv), 15)
    }

    @Test
    fun stopServerNoticesSearchAndOpen() {
        addRows("articles", 15, 16, "旧停服")
        open(40)
        val list = find<LRecyclerView>(R.id.lRlv)
        waitRows(list, 15)
        assertEquals("【沙域烈焰BT版】沙域烈焰BT版停服公告", titles(list)[0])
        loadMore(list)
        waitRows(list, 17)
        find<View>(R.id.iBtnSearch).performClick(); settle()
        search("天剑")
        // The search result list must hold only the matching title.
        waitUntil("search") { searchTitles() == listOf("【天剑屠魔录】天剑屠魔录转端通知") }
        search("没有这个游戏")
        waitUntil("empty search toast") { latestToast() == "没有搜索到停服信息" }
        // A search with no match shows the toast and keeps the previous single result.
        assertEquals(1, searchTitles().size)
        tapRow("【天剑屠魔录】天剑屠魔录转端通知")
        // A row from the search opens ActiveDetailFragment, while the same kind of row in the main
        // list opens StopServerDetailFragment.
        waitUntil("search opens the article") { topFragment(main) is ActiveDetailFragment && detail().second != null }
        main.onBackPressed(); settle(); layout()
        tapRow("【沙域烈焰BT版】沙域烈焰BT版停服公告")
        waitUntil("notice detail") { topFragment(main) is StopServerDetailFragment && detail().second != null }
        assertEquals("【沙域烈焰BT版】沙域烈焰BT版停服公告", detail().first)
        assertTrue(detail().second!!.contains("沙域烈焰BT版停服公告"))
    }

    @Test
    fun activitiesByGameTypeSearchAndOpen() {
        open(18)
        waitRows(find(R.id.lRlv), 3)
        assertEquals(setOf("【云梦仙游记】首充双倍返利", "【赤焰传说】周末登录送元宝", "【星河争锋】王者挑战赛"), titles(find(R.id.lRlv)).toSet())
        // Each type button with its expected row count; exact counts show each tab replaces the
        // list.
        val tabs = mapOf(R.id.rbBt to 3, R.id.rbH5 to 2, R.id.rbOffline to 1)
        for ((rb, n) in tabs) {
            tab(find(rb))
            waitRows(find(R.id.lRlv), n)
        }
        assertEquals(listOf("【像素探险家】单机版通关奖励"), titles(find(R.id.lRlv)))
        tapRow("【像素探险家】单机版通关奖励")
        // A row on the offline tab opens VIPDetailFragment, while a BT row opens
        // ActiveDetailFragment.
        waitUntil("offline tab opens route 24") { topFragment(main) is VIPDetailFragment && detail().second != null }
        main.onBackPressed(); settle(); layout()
        tab(find(R.id.rbBt))
        tapRow("【青云奇缘BT版】累计充值送神兵")
        waitUntil("BT tab opens route 19") { topFragment(main) is ActiveDetailFragment && detail().second != null }
        assertEquals("【青云奇缘BT版】累计充值送神兵", detail().first)
        main.onBackPressed(); settle(); layout()
        find<View>(R.id.iBtnSearch).performClick(); settle()
        search("BT版")
        waitUntil("search") { searchTitles().size == 3 }
        search("星河")
        waitUntil("search") { searchTitles() == listOf("【星河争锋】王者挑战赛") }
        search("没有这个游戏")
        waitUntil("empty search toast") { latestToast() == "没有搜索到游戏活动" }
    }

    @Test
    fun vipTablesByGameTypeSearchAndOpen() {
        open(23)
        waitRows(find(R.id.lRlv), 2)
        for ((rb, n) in mapOf(R.id.rbBt to 2, R.id.rbH5 to 1, R.id.rbOffline to 1)) {
            tab(find(rb))
            waitRows(find(R.id.lRlv), n)
        }
        tab(find(R.id.rbH5))
        tapRow("【霸主传说H5】H5大额返利表")
        waitUntil("VIP table") { topFragment(main) is VIPDetailFragment && detail().second != null }
        assertEquals("【霸主传说H5】H5大额返利表", detail().first)
        assertTrue(detail().second!!.contains("H5大额返利表"))
        main.onBackPressed(); settle(); layout()
        find<View>(R.id.iBtnSearch).performClick(); settle()
        search("极限")
        waitUntil("search") { searchTitles() == listOf("【极限赛车】会员特权说明") }
        search("没有这个游戏")
        waitUntil("empty search toast") { latestToast() == "没有搜索到VIP表" }
    }

    @Test
    fun sharingAnArticleAndCopyingItsLink() {
        open(23)
        waitRows(find(R.id.lRlv), 2)
        tapRow("【云梦仙游记】VIP福利一览")
        waitUntil("VIP table") { detail().second != null }
        find<View>(R.id.iBtnShare).performClick(); settle(); layout()
        find<View>(R.id.tvShareCopy).performClick(); settle()
        val clip = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // The copied link ends with the user's tgid, 10086, and the article id, 12.
        assertEquals("https://union.example.com/index/bt_newsview/tgid/10086/id/12", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", latestToast())
        find<View>(R.id.iBtnShare).performClick(); settle(); layout()
        find<View>(R.id.tvShareWx).performClick(); settle()
        // The share goes through a chooser whose EXTRA_INTENT holds the send intent.
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("【云梦仙游记】VIP福利一览", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/id/12"))
        assertEquals("分享成功", latestToast())
    }

    // ---- rules and error paths

    @Test
    fun detailsWithoutOrWithUnknownArticleSayThatAndClose() {
        open(41)
        // These routes, opened with no article chosen, each show a toast and stay on
        // MessageFragment.
        for ((n, toast) in listOf(42 to "消息不存在！", 43 to "文章不存在！", 19 to "活动不存在！", 24 to "文章不存在！")) {
            route(n)
            assertEquals(toast, latestToast())
            assertTrue(topFragment(main) is com.quavizo.lehihi.union.ui.fragment.message.MessageFragment)
        }
        Hawk.put("HAWK_KEY_022", "999")
        route(24)
        // The server's refusal text has no exclamation mark, unlike the screens' own messages, so
        // the two cases can be told apart.
        waitUntil("server refusal") { latestToast() == "文章不存在" }
        // 109 is another user's message: the detail screen opens but the server refuses it.
        Hawk.put("HAWK_KEY_027", "109")
        route(42)
        waitUntil("other user's message refused") { latestToast() == "文章不存在" && topFragment(main) is MessageDetailFragment }
        // The refused read leaves the server's unread count at 7.
        assertEquals(7, unreadOnServer())
    }
}
