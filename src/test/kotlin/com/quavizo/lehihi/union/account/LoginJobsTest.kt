/*
 * Drives login, splash, guide, log-out and password-visibility flows through real activities under
 * Robolectric, then checks fragments, toasts, Hawk entries and the next started activity. A login
 * screen comes from one of two helpers: startApp follows the package's launch intent past the
 * splash, and openLogin goes straight to FullScreenActivity with the login function. logIn fills
 * both fields and clicks the button, so what each test asserts is produced by the app's own click
 * handling. nextStarted only peeks, so a waitUntil condition can call it repeatedly without using
 * up the intent it is waiting for.
 */
package com.quavizo.lehihi.union.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.ToastEvent
import com.quavizo.lehihi.union.model.bean.login.AutoLoginBean
import com.quavizo.lehihi.union.model.bean.login.LoginBean
import com.quavizo.lehihi.union.ui.activity.FullScreenActivity
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.fragment.GuideFragment
import com.quavizo.lehihi.union.ui.fragment.account.LoginFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LoginJobsTest : AppTest() {

    /**
     * A getter, so each use reads the application Robolectric set up for the running test instead
     * of a value captured at construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the app as the launcher does and lets the splash pass. */
    private fun startApp(): Activity {
        // The package's launch intent is sent to FullScreenActivity, so the splash starts with the
        // same intent a launcher would send.
        launch(FullScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        // The main looper's clock only moves when told, so this idle is what lets the splash's
        // delayed main-looper work run and start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The activity the splash started is returned, and settle runs first so its own startup
        // work is done before any assertion.
        return followStarted().also { settle() }
    }

    /**
     * The "login" function extra opens the login screen directly and skips the splash;
     * MainActivity sends the same extra when it falls back to login (see the last test).
     */
    private fun openLogin(): Activity =
        launch(FullScreenActivity::class.java, Intent(app, FullScreenActivity::class.java).putExtra("function", "login")).also { settle() }

    private fun Activity.field(id: Int) = findViewById<EditText>(id)

    /** Types the pair and taps btnLogin, as the user does. */
    private fun Activity.logIn(tgid: String, password: String) {
        field(R.id.etLoginTgid).setText(tgid)
        field(R.id.etLoginPassword).setText(password)
        // A real click, so the fragment's own checks and request run rather than a direct method
        // call.
        findViewById<View>(R.id.btnLogin).performClick()
    }

    /**
     * peekNextStartedActivity leaves the intent queued and yields null when nothing was started.
     */
    private fun nextStarted(): String? = shadowOf(app).peekNextStartedActivity()?.component?.className

    @Test
    fun splashOpensLoginWhenLoggedOut() {
        val login = startApp()
        // The launcher activity alone is not enough: LoginFragment must be the fragment on top.
        assertTrue(login is FullScreenActivity && topFragment(login) is LoginFragment)
    }

    @Test
    fun splashOpensHomeWhenUserStored() {
        signIn()
        // With a session stored beforehand by signIn, the splash starts MainActivity instead of
        // the login screen.
        assertTrue(startApp() is MainActivity)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val login = startApp()
        login.logIn("10086", "wrong123")
        // This pair is first checked on the device and then refused by the server, so the toast
        // arrives later and must be waited for; the next two pairs are refused on the device, so
        // their toast is already there right after the click.
        waitUntil("refusal") { latestToast() == "账号或密码错误" }
        login.logIn("1", "union123")
        assertEquals("您输入的用户名与密码不符合要求！", latestToast())
        login.logIn("10086", "union")
        assertEquals("您输入的用户名与密码不符合要求！", latestToast())
        // None of the refusals stores a session under HAWK_KEY_001 or starts another activity.
        assertFalse(Hawk.contains("HAWK_KEY_001"))
        assertEquals(null, nextStarted())
    }

    @Test
    fun firstLoginShowsGuideThenHomeAndSecondSkipsIt() {
        val login = startApp()
        // The tgid is typed with spaces around it, and the stored LoginBean holds "10086", so the
        // input is trimmed before it is sent or saved.
        login.logIn(" 10086 ", "union123")
        // On the first login the guide fragment replaces the login fragment in the same activity,
        // and nothing else is started yet.
        waitUntil("guide") { topFragment(login) is GuideFragment }
        assertEquals("10086", Hawk.get<LoginBean>("HAWK_KEY_001").tgid)
        // A successful login stores both the session (HAWK_KEY_001) and the typed pair
        // (HAWK_KEY_002).
        assertEquals(AutoLoginBean("10086", "union123"), Hawk.get<AutoLoginBean>("HAWK_KEY_002"))
        assertEquals(null, nextStarted())
        login.findViewById<View>(R.id.btnGuideStart).performClick()
        assertTrue(followStarted() is MainActivity)
        // Tapping start opens MainActivity, finishes the login activity and sets HAWK_KEY_007 to
        // true.
        assertTrue(login.isFinishing && Hawk.get<Boolean>("HAWK_KEY_007"))

        // HAWK_KEY_007 is now set, so the second login goes straight to MainActivity with no
        // guide, and LoginFragment stays on top of the finishing activity.
        val again = openLogin()
        again.logIn("10086", "union123")
        waitUntil("home") { nextStarted() == MainActivity::class.java.name }
        assertTrue(again.isFinishing && topFragment(again) is LoginFragment)
    }

    @Test
    fun logOutReturnsToFilledLogin() {
        val main = startMain()
        // route(5) opens the screen that holds btnQuitLogin.
        route(5)
        main.findViewById<View>(R.id.btnQuitLogin).performClick()
        val login = followStarted()
        settle()
        assertTrue(main.isFinishing && topFragment(login) is LoginFragment)
        // Logging out removes the session, but the last typed pair still fills both fields.
        assertFalse(Hawk.contains("HAWK_KEY_001"))
        assertEquals("10086", login.field(R.id.etLoginTgid).text.toString())
        assertEquals("union123", login.field(R.id.etLoginPassword).text.toString())
    }

    @Test
    fun eyeButtonShowsAndHidesPassword() {
        val login = openLogin()
        val password = login.field(R.id.etLoginPassword)
        password.setText("secret1")
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        login.findViewById<View>(R.id.iBtnEyes).performClick()
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        // 7 is the length of "secret1": once the password is shown, the cursor is put at the end
        // of the text.
        assertEquals(7, password.selectionStart)
        login.findViewById<View>(R.id.iBtnEyes).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun toastEventShowsLeftToast() {
        startMain()
        // The event is posted from outside any screen, and MainActivity shows it as a toast with a
        // custom view whose text sits in R.id.tv.
        EventBus.getDefault().post(ToastEvent("已复制"))
        settle()
        assertEquals("已复制", ShadowToast.getLatestToast().view.findViewById<TextView>(R.id.tv).text.toString())
    }

    // Rules and error paths the jobs rest on.

    @Test
    fun networkFailureClosesLoadingDialog() {
        val login = openLogin()
        // Set after the screen is open and before the click, so the login request goes to port 1
        // on the loopback address, where nothing is expected to answer.
        System.setProperty("union.api.url", "http://127.0.0.1:1/api")
        login.logIn("10086", "union123")
        // The loading dialog is already showing right after the click; the failure has to close
        // it, show a non-empty toast and start nothing.
        val dialog = (topFragment(login) as LoginFragment).tipDialog!!
        assertTrue(dialog.isShowing)
        waitUntil("dialog closed") { !dialog.isShowing }
        assertFalse(latestToast().isNullOrEmpty())
        assertEquals(null, nextStarted())
    }

    @Test
    fun homeFallsBackToLoginWhenLoggedOutOrTokenRefused() {
        // With no session stored, MainActivity starts FullScreenActivity with the "login"
        // function.
        launch(MainActivity::class.java)
        waitUntil("login when logged out") { nextStarted() == FullScreenActivity::class.java.name }
        // nextStartedActivity consumes this intent, so the wait below sees only the intent started
        // by the second launch.
        assertEquals("login", shadowOf(app).nextStartedActivity.getStringExtra("function"))

        // A stored session whose token the server refuses also leads back to login, and this time
        // the home activity finishes.
        Hawk.put("HAWK_KEY_001", LoginBean(tgid = "10086", user_token = "expired"))
        val main = launch(MainActivity::class.java)
        waitUntil("login on 1001") { nextStarted() == FullScreenActivity::class.java.name }
        assertTrue(main.isFinishing)
    }
}
