/*
 * Drives the cash-out screens of MainActivity (balance, account choice, password dialog, binding a
 * bank card or Alipay account, history and one record), comparing the texts and toasts they show
 * with the replies expected for three accounts. Every helper reads from main, so start must run
 * first. v searches only the top fragment's view, because fragments lower in the stack reuse ids;
 * dlg searches the DialogPlus container, which is absent while no dialog is open. closed moves the
 * main-looper clock in 100 ms steps until the dialog view is gone. toastAfter clears ShadowToast
 * first, so the toast it returns comes from the given action.
 */
package com.quavizo.lehihi.union.cash

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.fragment.cash.CashAddFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashExplainFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashLogFragment
import com.quavizo.lehihi.union.ui.widget.BankSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The cash-out jobs (J18-J23, L14, L15), driven through the real screens against the API stand-in. */
class CashTest : AppTest() {
    /**
     * Set by start; any helper used before that throws, since the property is lateinit.
     */
    private lateinit var main: MainActivity

    /** A view of the screen on top (fragments further down the stack share ids). */
    private fun <T : View> v(id: Int): T = topFragment(main)!!.view!!.findViewById(id)

    /** A view of a dialog (DialogPlus puts it into the window). */
    private fun <T : View> dlg(id: Int): T? = main.findViewById<View>(R.id.dialogplus_outmost_container)?.findViewById(id)

    /** Lets a dialog's closing animation run out (the main looper's clock only moves when told). */
    private fun closed(id: Int) = waitUntil("dialog closed") {
        // Each poll moves the clock by 100 ms; without this the closing animation would never
        // progress and the condition would never turn true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The dialog counts as closed once the view with this id can no longer be found inside the
        // container.
        dlg<View>(id) == null
    }

    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun type(id: Int, s: String) = v<EditText>(id).setText(s)
    /**
     * settle follows the click so the work the click posts has run before the next step.
     */
    private fun tap(id: Int) { v<View>(id).performClick(); settle() }

    private fun toastAfter(action: () -> Unit): String? {
        // Without the reset, a toast from an earlier step would satisfy the wait immediately and
        // be returned in place of this action's toast.
        ShadowToast.reset()
        action()
        waitUntil("a toast") { latestToast() != null }
        return latestToast()
    }

    private fun start(tgid: String = "10086", pwd: String = "union123") {
        // Tests pick the account by its pair: as the tests below show, 20001 has a single cash
        // account, 10086 has two and 10087 has none.
        main = startMain(tgid, pwd)
    }

    /** Waits for the cash page and its reply (the layout's balance reads 0.00 until then). */
    private fun cashPageLoaded() = waitUntil("balance") { (topFragment(main) as? CashFragment)?.cashData != null }

    private fun openCash(tgid: String, pwd: String) {
        start(tgid, pwd)
        // route(13) opens CashFragment, the page cashPageLoaded waits for.
        route(13)
        cashPageLoaded()
    }

    /** Types [amount], taps the cash button and answers the password dialog with [pwd]. */
    private fun cashOut(amount: String, pwd: String): String? {
        type(R.id.etNum, amount)
        // With a valid amount and a chosen account, this click opens the password dialog whose
        // field is R.id.et.
        tap(R.id.btnCash)
        dlg<EditText>(R.id.et)!!.setText(pwd)
        val toast = toastAfter { dlg<View>(R.id.btnSure)!!.performClick() }
        // The dialog must be gone before returning, or the next v lookup could run while the
        // dialog still covers the page.
        closed(R.id.btnSure)
        return toast
    }

    /** Picks row [i] of the account list that the cash page has just opened. */
    private fun chooseRow(i: Int) {
        settle()
        val list = dlg<RecyclerView>(R.id.rlv)!!
        // Exactly two rows are awaited, so this helper only fits an account with two cash
        // accounts, such as 10086.
        waitUntil("accounts") { list.childCount == 2 }
        list.getChildAt(i).performClick()
        closed(R.id.rlv)
    }

    private fun rows(): List<View> {
        val list = v<RecyclerView>(R.id.lRlv)
        // Waits for more than one child and then keeps only children that contain tvAccount, which
        // drops any child that is not a record row.
        waitUntil("rows") { list.layoutManager!!.childCount > 1 }
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvAccount) != null }
    }

    /**
     * Defaults to 10087, which has no cash account, so the bind page opens with empty forms.
     */
    private fun openBind(tgid: String = "10087", pwd: String = "union456") {
        openCash(tgid, pwd)
        tap(R.id.iBtnAdd)
        waitUntil("bind page") { topFragment(main) is CashAddFragment }
    }

    /**
     * Reads a text from a given row view, not from the top fragment as the other text helper does.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun homeCashButtonOpensThePageWithTheBalanceAndTheOnlyAccountChosen() {
        start("20001", "test1234")
        main.findViewById<View>(R.id.tvBtnCash).performClick()
        cashPageLoaded()
        // A balance of 1200 is shown with grouping and two decimals; the single account is chosen
        // and shown, and the button stays disabled while no amount is typed.
        assertEquals("1,200.00", text(R.id.tvCanCash))
        assertTrue(text(R.id.tvCashNo).contains("13900139000"))
        assertEquals(View.VISIBLE, v<View>(R.id.tvCashNo).visibility)
        assertFalse(v<View>(R.id.btnCash).isEnabled)
    }

    @Test
    fun severalAccountsAreChosenFromTheBottomList() {
        openCash("10086", "union123")
        assertEquals("3,560.50", text(R.id.tvCanCash))
        // With two accounts none is chosen yet, so clicking cash with 150 opens the account list
        // rather than the password dialog.
        assertEquals(View.GONE, v<View>(R.id.tvCashNo).visibility)
        type(R.id.etNum, "150")
        v<View>(R.id.btnCash).performClick()
        chooseRow(1)
        assertTrue(text(R.id.tvCashNo).contains("zhangsan@example.com"))
        assertEquals(View.VISIBLE, v<View>(R.id.tvCashNo).visibility)
    }

    @Test
    fun questionButtonShowsTheExplanationUntilUnderstood() {
        openCash("20001", "test1234")
        tap(R.id.iBtnQuestion)
        dlg<View>(R.id.btnIKnow)!!.performClick()
        closed(R.id.btnIKnow)
    }

    @Test
    fun amountsBelowTheMinimumOrNotBelowTheBalanceAreRefused() {
        openCash("20001", "test1234")
        type(R.id.etNum, "99")
        // 99 leaves the button disabled, so the minimum amount is above 99.
        assertFalse(v<View>(R.id.btnCash).isEnabled)
        type(R.id.etNum, "1500")
        assertEquals("提现余额不足！", toastAfter { tap(R.id.btnCash) })
        type(R.id.etNum, "1200")
        // With a balance of 1,200.00, both 1500 and exactly 1200 are refused: the amount has to
        // stay below the balance, not merely reach it.
        assertEquals("提现余额不足！", toastAfter { tap(R.id.btnCash) })
        type(R.id.etNum, "99999999999")
        assertEquals("提现余额不足！", toastAfter { tap(R.id.btnCash) })
        // None of the refused amounts opened the password dialog; 1199 is the first amount that
        // does.
        assertNull(dlg<View>(R.id.btnSure))
        type(R.id.etNum, "1199")
        tap(R.id.btnCash)
        assertTrue(dlg<View>(R.id.btnSure)!!.isShown)
    }

    @Test
    fun wrongCashPasswordIsRefused() {
        openCash("20001", "test1234")
        assertEquals("提现密码错误", cashOut("150", "00000000"))
        settle()
        // A wrong password leaves the balance at 1,200.00.
        assertEquals("1,200.00", text(R.id.tvCanCash))
    }

    @Test
    fun rightCashPasswordLowersTheBalanceAndAddsARecord() {
        openCash("20001", "test1234")
        assertEquals("提现申请已提交，预计下个工作日到账", cashOut("150", "87654321"))
        // 1,200.00 minus 150 gives the new balance of 1,050.00.
        waitUntil("new balance") { text(R.id.tvCanCash) == "1,050.00" }
        tap(R.id.tvCashLog)
        waitUntil("history") { topFragment(main) is CashLogFragment }
        val rows = rows()
        // The adapter now holds 2 records, and the new one comes first with +150.00 and the
        // processing state.
        assertEquals(2, (topFragment(main) as CashLogFragment).adapter!!.itemCount)
        assertEquals("+150.00", rows[0].text(R.id.tvNum))
        assertEquals("处理中", rows[0].text(R.id.tvState))
    }

    @Test
    fun boundBankCardBecomesTheCashAccount() {
        openBind()
        // The bind page opens on the Alipay form; iBtnConvert switches it to the bank-card form
        // and its header.
        tap(R.id.iBtnConvert)
        assertEquals("绑定银行卡", text(R.id.tvHeader))
        assertEquals(View.VISIBLE, v<View>(R.id.llUnion).visibility)
        // Index 3 of the spinner is expected to be the bank asserted on the next line; settle lets
        // the selection be handled.
        v<BankSpinner>(R.id.bankSpinner).setSelection(3)
        settle()
        assertEquals("中国建设银行", v<BankSpinner>(R.id.bankSpinner).selectedItem)
        type(R.id.etBankAddress, "上海市浦东新区支行")
        type(R.id.etBankNo, "6217001234567890")
        type(R.id.etBankNoRepeat, "6217001234567890")
        type(R.id.etRealName, "王五")
        type(R.id.etPhone, "13700137000")
        assertEquals("绑定银行卡成功", toastAfter { tap(R.id.btnUnionPayBind) })
        // After binding, the cash page is back on top and the new card is the chosen account,
        // shown with the bank name first.
        waitUntil("back on the cash page") { topFragment(main) is CashFragment && text(R.id.tvCashNo).contains("6217001234567890") }
        assertTrue(text(R.id.tvCashNo).startsWith("中国建设银行"))
    }

    @Test
    fun boundAlipayAccountBecomesTheCashAccount() {
        openBind()
        assertEquals("绑定支付宝", text(R.id.tvHeader))
        type(R.id.etAliPayNo, "wangwu@example.com")
        type(R.id.etAliPayNoRepeat, "wangwu@example.com")
        type(R.id.etAliPayRealName, "王五")
        type(R.id.etAliPayPhone, "13700137000")
        assertEquals("绑定支付宝成功", toastAfter { tap(R.id.btnAliPayBind) })
        waitUntil("back on the cash page") { topFragment(main) is CashFragment && text(R.id.tvCashNo).contains("wangwu@example.com") }
    }

    @Test
    fun historyRowsShowAccountTimeAndStatus() {
        start()
        route(14)
        val rows = rows()
        // The default user has 5 records. Accounts are shown as a name plus the last four
        // characters in brackets, for example "(0123)" for a card and "(.com)" for an Alipay
        // address.
        assertEquals(5, (topFragment(main) as CashLogFragment).adapter!!.itemCount)
        val accounts = rows.map { it.text(R.id.tvAccount) }
        assertTrue(accounts.toString(), accounts.all { it == "中国工商银行(0123)" || it == "支付宝(.com)" })
        assertTrue(rows.all { it.text(R.id.tvTime).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) })
        assertEquals(setOf("处理中", "已完成", "失败"), rows.map { it.text(R.id.tvState) }.toSet())
        // Clicking a failed record shows a toast instead of opening the record page.
        assertEquals("提现失败，请联系对接专员！", toastAfter { rows.first { it.text(R.id.tvState) == "失败" }.performClick() })
    }

    @Test
    fun oneRecordShowsItsTimeline() {
        start()
        route(14)
        // A completed record opens CashExplainFragment with its full completion time and a short
        // month-day time in tvTime3.
        rows().first { it.text(R.id.tvState) == "已完成" }.performClick()
        settle()
        waitUntil("record") { topFragment(main) is CashExplainFragment && text(R.id.tvState) == "已完成" }
        assertTrue(text(R.id.tvAccount).matches(Regex(".+\\(.+\\)")))
        assertTrue(text(R.id.tvSucceedTime).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertTrue(text(R.id.tvTime3).matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d")))
    }

    // ---- rules and error paths

    @Test
    fun withoutAnAccountTheCashButtonAsksForOne() {
        openCash("10087", "union456")
        assertEquals("80.00", text(R.id.tvCanCash))
        assertEquals(View.GONE, v<View>(R.id.tvCashNo).visibility)
        type(R.id.etNum, "100")
        // 100 is above the balance of 80.00, yet the button is enabled and the toast asks for an
        // account, so the missing account is reported before the balance check.
        assertTrue(v<View>(R.id.btnCash).isEnabled)
        assertEquals("您还没有添加提现方式", toastAfter { tap(R.id.btnCash) })
    }

    @Test
    fun theTipAt2000IsForNonBankAccountsOnly() {
        openCash("10086", "union123")
        type(R.id.etNum, "2500")
        v<View>(R.id.btnCash).performClick()
        // Row 0 is the bank card: at 2500 the tip stays hidden.
        chooseRow(0)
        assertEquals(View.GONE, v<View>(R.id.tvTip).visibility)
        assertTrue(text(R.id.tvCashNo).contains("6222021234567890123"))
        v<View>(R.id.tvCashNo).performClick()
        // tvCashNo reopens the account list so that the Alipay row can be chosen.
        chooseRow(1)
        type(R.id.etNum, "1999")
        assertEquals(View.GONE, v<View>(R.id.tvTip).visibility)
        type(R.id.etNum, "2000")
        // For that account the tip is hidden at 1999 and shown at 2000, so the threshold is
        // inclusive.
        assertEquals(View.VISIBLE, v<View>(R.id.tvTip).visibility)
    }

    @Test
    fun anEmptyOrCancelledPasswordSendsNothing() {
        openCash("20001", "test1234")
        // An empty password gets a toast, and per the test's name nothing is sent.
        assertEquals("请输入提现密码", cashOut("150", ""))
        type(R.id.etNum, "150")
        tap(R.id.btnCash)
        dlg<EditText>(R.id.et)!!.setText("87654321")
        // Cancelling the filled dialog sends nothing either, so the balance stays at 1,200.00.
        dlg<View>(R.id.btnCancel)!!.performClick()
        closed(R.id.btnSure)
        settle()
        assertEquals("1,200.00", text(R.id.tvCanCash))
    }

    @Test
    fun bankFormChecksAndServerRefusal() {
        openBind()
        tap(R.id.iBtnConvert)
        // The empty form is first refused for the bank address, so the checks run in a fixed order
        // and each step below passes the previous one.
        assertEquals("请输入正确的开户行地址", toastAfter { tap(R.id.btnUnionPayBind) })
        type(R.id.etBankAddress, "上海市浦东新区支行")
        type(R.id.etBankNo, "6217001234567890")
        type(R.id.etBankNoRepeat, "6217001234567891")
        assertEquals("请输入相同的银行卡号", toastAfter { tap(R.id.btnUnionPayBind) })
        type(R.id.etBankNoRepeat, "6217001234567890")
        // A one-character name is refused as not a real name.
        type(R.id.etRealName, "王")
        assertEquals("请输入您的真实姓名", toastAfter { tap(R.id.btnUnionPayBind) })
        type(R.id.etRealName, "王五")
        // A 10-digit phone number is refused; the next check uses 11 digits.
        type(R.id.etPhone, "1370013700")
        assertEquals("请输入正确的手机号码", toastAfter { tap(R.id.btnUnionPayBind) })
        type(R.id.etPhone, "13700137000")
        // An 8-digit card number typed twice passes the match check but is refused for its format.
        type(R.id.etBankNo, "62170012")
        type(R.id.etBankNoRepeat, "62170012")
        assertEquals("银行卡号格式不正确", toastAfter { tap(R.id.btnUnionPayBind) })
        // No refusal leaves the bind page.
        assertTrue(topFragment(main) is CashAddFragment)
    }

    @Test
    fun alipayFormChecksAndServerRefusal() {
        // Uses 10086 because its Alipay address is already bound, so the last submit passes every
        // local check and is refused by the server.
        openBind("10086", "union123")
        type(R.id.etAliPayNo, "zhangsan@example.com")
        assertEquals("请输入相同的支付宝账号", toastAfter { tap(R.id.btnAliPayBind) })
        type(R.id.etAliPayNoRepeat, "zhangsan@example.com")
        assertEquals("请输入您的真实姓名", toastAfter { tap(R.id.btnAliPayBind) })
        type(R.id.etAliPayRealName, "张三")
        type(R.id.etAliPayPhone, "1380013800")
        assertEquals("请输入正确的手机号码", toastAfter { tap(R.id.btnAliPayBind) })
        type(R.id.etAliPayPhone, "13800138000")
        assertEquals("该账户已绑定", toastAfter { tap(R.id.btnAliPayBind) })
        assertTrue(topFragment(main) is CashAddFragment)
    }

    @Test
    fun aRecordInProcessingAwaitsTheNextWorkingDay() {
        start()
        route(14)
        rows().first { it.text(R.id.tvState) == "处理中" }.performClick()
        waitUntil("record") { topFragment(main) is CashExplainFragment && text(R.id.tvState) == "处理中" }
        // A record still being processed shows the expected-arrival text in both time fields.
        assertEquals("预计下个工作日到账", text(R.id.tvTime3))
        assertEquals("预计下个工作日到账", text(R.id.tvSucceedTime))
    }
}
