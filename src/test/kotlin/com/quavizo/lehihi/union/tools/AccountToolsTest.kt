/*
 * Drives the password, feedback, tools, contact, game card and about screens through their own
 * views under Robolectric, then checks three places: the latest toast, the stored user in Hawk,
 * and the server's in-memory rows, which are read by reflection. Each test first calls startMain
 * to sign in and open MainActivity, then opens a screen with route or a tap. The helpers all read
 * the top fragment of act, so act must point at the activity now showing. submit types into
 * fields, taps a button and waits for a toast; field, db and dbUser reach the server's data
 * without going through the app.
 */
package com.quavizo.lehihi.union.tools

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.ui.activity.FullScreenActivity
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.fragment.AboutUsFragment
import com.quavizo.lehihi.union.ui.fragment.account.*
import com.quavizo.lehihi.union.ui.fragment.gameCard.GameCardDetailFragment
import com.quavizo.lehihi.union.ui.fragment.gameCard.GameCardLogFragment
import com.quavizo.lehihi.union.ui.fragment.main.FuncSubAppFragment
import com.quavizo.lehihi.union.ui.fragment.main.HomeFragment
import com.quavizo.lehihi.union.ui.fragment.tools.ToolsFragment
import com.quavizo.lehihi.union.utils.UserUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Passwords, feedback, tools, contact, game cards and about, driven through their screens. */
class AccountToolsTest : AppTest() {

    /**
     * Every view helper starts from this activity, so it must be set by startMain before any of
     * them runs. It is set again when the app moves on to a new activity.
     */
    private lateinit var act: Activity

    /**
     * Looked up on each call, so after a screen change it returns the new top fragment's view; it
     * throws if no fragment is showing.
     */
    private fun top(): View = topFragment(act)!!.view!!
    private fun type(id: Int, text: String) = top().findViewById<EditText>(id).setText(text)
    /**
     * The 100 ms settle lets posted UI work run; a network reply may not have come back yet, which
     * is why submit waits on the toast.
     */
    private fun click(id: Int) {
        top().findViewById<View>(id).performClick()
        settle(100)
    }

    /** Fills the fields in order, taps [button] and waits for [toast]. */
    private fun submit(fields: List<Int>, values: List<String>, button: Int, toast: String) {
        fields.zip(values).forEach { (f, v) -> type(f, v) }
        click(button)
        waitUntil("toast $toast") { latestToast() == toast }
    }

    /**
     * Walks up the superclasses because declaredFields lists only a class's own fields; the first
     * match from the most derived class wins.
     */
    private fun Any.field(name: String): Any? {
        var c: Class<*>? = javaClass
        while (c != null) {
            c.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(this) }
            c = c.superclass
        }
        throw NoSuchFieldException(name)
    }

    /**
     * The server's private data store, two fields deep, so a test can check what the server stored
     * rather than what the app shows.
     */
    private fun db(): Any = server.field("apis")!!.field("db")!!
    /**
     * Takes the first user row with this tgid, and throws if there is none.
     */
    private fun dbUser(tgid: String): Any = (db().field("users") as List<*>).first { it!!.field("tgid") == tgid }!!

    /** Logs in again as the app would after a restart: the stored user is replaced by the server's reply. */
    private fun relogin(tgid: String, password: String) {
        // signIn waits for this key to appear, so it is deleted first; otherwise the wait would
        // pass at once and the old user would stay stored.
        Hawk.delete("HAWK_KEY_001")
        signIn(tgid, password)
    }

    /** The rows of the list [id] on the top screen, laid out. */
    private fun rows(id: Int): List<View> {
        val rv = top().findViewById<RecyclerView>(id)
        // OR-ing EXACTLY into the size builds the same value as makeMeasureSpec. The tall heights
        // let every row be laid out, not only the ones that fit a screen.
        act.window.decorView.run { measure(1080 or View.MeasureSpec.EXACTLY, 4000 or View.MeasureSpec.EXACTLY); layout(0, 0, 1080, 4000) }
        rv.measure(1080 or View.MeasureSpec.EXACTLY, 20000 or View.MeasureSpec.EXACTLY)
        rv.layout(0, 0, 1080, 20000)
        // Children with a negative view type are dropped, so only rows of non-negative type are
        // returned.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { rv.getChildViewHolder(it).itemViewType >= 0 }
    }

    /**
     * The order is old, new, repeat, which is the order of each value list passed with it.
     */
    private val pwdFields = listOf(R.id.etRawPassword, R.id.etNewPassword, R.id.etNewPasswordAgain)

    /**
     * A successful change finishes the main screen and opens login, where the old password now
     * fails and the new one succeeds.
     */
    @Test
    fun loginPasswordChangeSendsUserToLoginAndTakesEffectThere() {
        act = startMain("10087", "union456")
        route(8)
        click(R.id.vLoginPwd)
        assertTrue(topFragment(act) is LoginPasswordFragment)
        submit(pwdFields, listOf("union456", "newpass88", "newpass88"), R.id.btnModify, "修改登录密码成功")
        settle()
        assertTrue(act.isFinishing)
        // The login activity is only recorded as started, so followStarted launches it, and act is
        // reassigned so that top() reads its fragments.
        act = followStarted()
        assertTrue(act is FullScreenActivity)
        assertTrue(topFragment(act) is LoginFragment)
        assertFalse(Hawk.contains("HAWK_KEY_001"))

        submit(listOf(R.id.etLoginTgid, R.id.etLoginPassword), listOf("10087", "union456"), R.id.btnLogin, "账号或密码错误")
        assertFalse(Hawk.contains("HAWK_KEY_001"))
        type(R.id.etLoginPassword, "newpass88")
        click(R.id.btnLogin)
        waitUntil("login with the new password") { Hawk.contains("HAWK_KEY_001") }
        assertEquals("10087", UserUtils.getUser()!!.tgid)
        // followStarted already took the login intent, so the next started activity is the one
        // sent after this login.
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginPasswordChecksAndWrongOldPasswordKeepTheScreen() {
        act = startMain()
        route(9)
        // The pairs run in order and none of them succeeds. " newpass " has 9 characters but 7
        // after trimming, so it fails the 8-character rule.
        listOf(
                listOf("union12", "newpass88", "newpass88") to "请输入8位以上原密码",
                listOf("union123", " newpass ", "newpass88") to "请输入8位以上新密码",
                listOf("union123", "newpass88", "newpa") to "请输入8位以上新重复密码",
                listOf("union123", "newpass88", "newpass99") to "请输入相同的新密码",
                listOf("union123", "union123", "union123") to "新密码不能与旧密码相同",
                listOf("wrongpass", "newpass88", "newpass88") to "原密码错误"
        ).forEach { (values, toast) -> submit(pwdFields, values, R.id.btnModify, toast) }
        assertTrue(topFragment(act) is LoginPasswordFragment)
        // After every failed attempt the server's stored password is still the original one.
        assertEquals("union123", dbUser("10086").field("password"))
    }

    /**
     * User 10086 already has a cash password, so the change screen opens rather than the first-set
     * screen.
     */
    @Test
    fun cashPasswordChangeIsChosenForAUserWithOne() {
        act = startMain()
        route(8)
        click(R.id.vCashPwd)
        assertTrue(topFragment(act) is CashPasswordFragment)
        submit(pwdFields, listOf("00000000", "abcdefgh", "abcdefgh"), R.id.btnModify, "原提现密码错误")
        submit(pwdFields, listOf("12345678", "abcdefgh", "abcdefgh"), R.id.btnModify, "修改提现密码成功")
        settle()
        assertTrue(topFragment(act) is PasswordManagerFragment)
        assertEquals("abcdefgh", dbUser("10086").field("tx_pwd"))
    }

    /**
     * User 10087 starts with an empty tx_pwd, so the first-set screen opens. "1234567 " trims to 7
     * characters and is rejected.
     */
    @Test
    fun cashPasswordFirstSetIsChosenForAUserWithout() {
        act = startMain("10087", "union456")
        route(8)
        click(R.id.vCashPwd)
        assertTrue(topFragment(act) is CashPasswordSetFragment)
        val fields = listOf(R.id.etPassword, R.id.etPasswordAgain)
        submit(fields, listOf("1234567", "12345678"), R.id.btnSet, "请输入8位以上密码")
        submit(fields, listOf("12345678", "1234567 "), R.id.btnSet, "请输入8位以上重复密码")
        submit(fields, listOf("12345678", "12345679"), R.id.btnSet, "请输入相同的密码")
        assertEquals("", dbUser("10087").field("tx_pwd"))
        submit(fields, listOf("12345678", "12345678"), R.id.btnSet, "设置提现密码成功")
        settle()
        assertTrue(topFragment(act) is PasswordManagerFragment)
        assertEquals("12345678", dbUser("10087").field("tx_pwd"))
        relogin("10087", "union456")
        // After a fresh login the stored user's tx_pwd is "1", not the password itself.
        assertEquals("1", UserUtils.getUser()!!.tx_pwd)
    }

    @Test
    fun feedbackChecksCountsAndReachesTheServer() {
        act = startMain()
        route(5)
        FuncSubAppFragment.view!!.findViewById<View>(R.id.tvFeedBack).performClick()
        settle()
        assertTrue(topFragment(act) is FeedBackFragment)
        type(R.id.etFeedback, "  太短了  ")
        // The counter shows the trimmed length: "  太短了  " counts 3. The 13-character text below
        // passes the 10-character minimum.
        assertEquals("3/500", top().findViewById<TextView>(R.id.tvNum).text.toString())
        click(R.id.btnCommit)
        assertEquals("请输入至少10个字符的内容！", latestToast())
        type(R.id.etFeedback, "推广链接打开后显示空白页面")
        assertEquals("13/500", top().findViewById<TextView>(R.id.tvNum).text.toString())
        type(R.id.etContact, "  ")
        click(R.id.btnCommit)
        assertEquals("请输入您的联系方式！", latestToast())
        // The earlier attempts failed their checks, so no feedback row reached the server.
        assertTrue((db().field("feedback") as List<*>).isEmpty())

        click(R.id.rbAppAsk)
        type(R.id.etContact, "qq 12345")
        click(R.id.btnCommit)
        waitUntil("feedback sent") { latestToast() == "反馈成功！" }
        val f = (db().field("feedback") as List<*>).single()!!
        // Choosing rbAppAsk is what sends typeid "3".
        assertEquals(listOf("10086", "3", "推广链接打开后显示空白页面", "qq 12345"),
                listOf("tgid", "typeid", "content", "contact").map { f.field(it) })
    }

    @Test
    fun toolsSettingsAreStoredOnTheServerAndSurviveARestart() {
        act = startMain()
        route(26)
        val tools = topFragment(act) as ToolsFragment
        assertEquals(0, tools.close_share)
        assertEquals(View.VISIBLE, top().findViewById<View>(R.id.ivBt).visibility)
        // Toggling the switch sets close_share on the screen, on the stored user and on the
        // server.
        click(R.id.switchView)
        waitUntil("share on") { tools.close_share == 1 }
        assertEquals("1", UserUtils.getUser()!!.btgame_close_share)
        click(R.id.rlAPP)
        click(R.id.rlH5)
        // Tapping rlH5 after rlAPP leaves "3" stored on the server, and only ivH5 stays visible.
        waitUntil("block stored") { dbUser("10086").field("default_block") == "3" }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
                listOf(R.id.ivBt, R.id.ivDiscount, R.id.ivH5).map { top().findViewById<View>(it).visibility })
        assertEquals("1", dbUser("10086").field("close_share"))

        relogin("10086", "union123")
        // Going back and routing again builds a new ToolsFragment, which reads the values saved by
        // the re-login.
        act.onBackPressed()
        settle()
        route(26)
        val again = topFragment(act) as ToolsFragment
        assertEquals(listOf(1, 3), listOf(again.close_share, again.default_block))
        assertEquals(View.VISIBLE, top().findViewById<View>(R.id.ivH5).visibility)
        click(R.id.switchView)
        waitUntil("share off") { again.close_share == 0 }
        assertEquals("0", dbUser("10086").field("close_share"))
        assertEquals("0", UserUtils.getUser()!!.btgame_close_share)
    }

    @Test
    fun toolsScreenTouchesTheShareSettingOnlyForItsOwnReply() {
        act = startMain("10087", "union456")
        route(26)
        val tools = topFragment(act) as ToolsFragment
        // The server starts this user with close_share 1 and default_block 2.
        assertEquals(listOf(1, 2), listOf(tools.close_share, tools.default_block))
        // A login event posted from elsewhere must not change the screen's setting or the stored
        // user.
        EventBus.getDefault().post(StringEvent("EVENT_LOGIN_SUCCEED"))
        settle()
        assertEquals(1, tools.close_share)
        assertEquals("1", UserUtils.getUser()!!.btgame_close_share)
        click(R.id.rlAPP)
        click(R.id.rlH5)
        waitUntil("block stored") { dbUser("10087").field("default_block") == "3" }
        assertEquals("1", dbUser("10087").field("close_share"))
        assertEquals(listOf("1", "3"), UserUtils.getUser()!!.run { listOf(btgame_close_share, btgame_default_block) })
    }

    @Test
    fun contactByQqOpensQqOrTellsWhyNot() {
        act = startMain()
        route(5)
        val contact = FuncSubAppFragment.view!!.findViewById<View>(R.id.tvContact)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        contact.performClick()
        // The URI carries the QQ number configured for the signed-in user.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", app.nextStartedActivity.dataString)

        // With this flag Robolectric resolves only activities that are registered, so the QQ
        // intent fails and the app shows its toast.
        app.checkActivities(true)
        contact.performClick()
        assertEquals("打开QQ失败,未检测到QQ程序！", latestToast())

        // When the stored a_qq is replaced with "1234", the app shows the fill-in hint and starts
        // nothing.
        Hawk.put("HAWK_KEY_001", UserUtils.getUser()!!.apply { a_qq = "1234" })
        contact.performClick()
        assertEquals("请在后台填入专员QQ号后，重启App后生效！", latestToast())
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun gameCardsListDetailAndLogEditMode() {
        act = startMain("20001", "test1234")
        // Measuring with spec 0 (UNSPECIFIED) and then laying out at 1080×2000 makes the grid
        // create its cells.
        val grid = HomeFragment.view!!.findViewById<RecyclerView>(R.id.rlvFunctions).apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv).text == "游戏礼包" }
                .findViewById<View>(R.id.iv).performClick()
        settle()
        val cards = rows(R.id.lRlv)
        // four cards a row from the first cell; the list's own header and footer take whole rows
        val rv = top().findViewById<RecyclerView>(R.id.lRlv)
        // left*4/width gives each cell's column: with width 1080, a cell at left 270 gives 1. The
        // 12 cards fill columns 0 to 3 in turn.
        assertEquals(List(12) { it % 4 }, cards.map { it.left * 4 / rv.width })
        assertTrue((0 until rv.childCount).map { rv.getChildAt(it) }.filter { it !in cards }.all { it.width == rv.width })
        cards[0].performClick()
        settle()
        assertTrue(topFragment(act) is GameCardDetailFragment)
        val gifts = rows(R.id.lRlv)
        assertEquals(12, gifts.size)
        gifts[3].findViewById<View>(R.id.tvGet).performClick()
        assertEquals("领取礼包", latestToast())
        click(R.id.iBtnBack)

        click(R.id.iBtnLog)
        assertTrue(topFragment(act) is GameCardLogFragment)
        // Called again after each tap, because rows are rebound and the views may change.
        fun boxes() = rows(R.id.lRlv).map { it.findViewById<CheckBox>(R.id.cb) }
        assertEquals(14, boxes().size)
        assertTrue(boxes().all { it.visibility == View.GONE })
        assertEquals(View.GONE, top().findViewById<View>(R.id.btnDelete).visibility)

        val edit = top().findViewById<TextView>(R.id.btnEdit)
        click(R.id.btnEdit)
        assertEquals("取消", edit.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE),
                listOf(R.id.btnDelete, R.id.cbAll).map { top().findViewById<View>(it).visibility })
        // Edit mode shows every checkbox unchecked. cbAll checks them all, and tapping it again
        // clears them all.
        assertTrue(boxes().all { it.visibility == View.VISIBLE && !it.isChecked })
        click(R.id.cbAll)
        assertTrue(boxes().all { it.isChecked })
        click(R.id.cbAll)
        assertTrue(boxes().none { it.isChecked })
        click(R.id.btnEdit)
        assertEquals("编辑", edit.text.toString())
        assertTrue(boxes().all { it.visibility == View.GONE })
        assertEquals(View.GONE, top().findViewById<View>(R.id.cbAll).visibility)
    }

    @Test
    fun aboutShowsTheVersionAndGoesBack() {
        act = startMain()
        route(5)
        FuncSubAppFragment.view!!.findViewById<View>(R.id.tvAboutUs).performClick()
        settle()
        assertTrue(topFragment(act) is AboutUsFragment)
        // versionName may be null, and the label then ends right after "V".
        val version = act.packageManager.getPackageInfo(act.packageName, 0).versionName ?: ""
        assertEquals("版本号 V$version", top().findViewById<TextView>(R.id.tvVersion).text.toString())
        click(R.id.iBtnBack)
        settle()
        assertFalse(topFragment(act) is AboutUsFragment)
    }
}
