package com.quavizo.lehihi.union

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.net.AppUtils
import com.quavizo.lehihi.union.net.Des
import com.quavizo.lehihi.union.model.funcParams.LoginParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.utils.UserUtils
import me.yokeyword.fragmentation.SupportActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.TreeMap

/**
 * Base of the job tests: each test gets a fresh API stand-in on a free loopback port, which the app
 * reaches through the `union.api.url` setting, and a fresh app under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty("union.api.url", server.url())
    }

    @After
    fun stopAll() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        MainPresenter.unBind()
        server.stop()
        // FileProvider keeps each authority's folders for the process; each test has its own folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main looper until [done] holds: replies come back from Rx's io threads to it. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Lets posted work and replies settle for [ms] of real time. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controllers.add(controller)
        return controller.setup().get()
    }

    /** Launches the activity that the app last started, as Android would. */
    fun followStarted(): Activity {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity was started")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** Logs in through the presenter and its login consumer, as the login screen does, and marks the guide seen. */
    fun signIn(tgid: String = "10086", password: String = "union123") {
        MainPresenter.login(LoginParams(tgid, password))
        waitUntil("login") { Hawk.contains("HAWK_KEY_001") }
        Hawk.put("HAWK_KEY_007", true)
        Hawk.put("HAWK_KEY_040", true)
    }

    /** Signs in and opens the main screen, waiting for its start-up loads. */
    fun startMain(tgid: String = "10086", password: String = "union123"): MainActivity {
        signIn(tgid, password)
        val main = launch(MainActivity::class.java)
        settle(800)
        return main
    }

    /** Opens screen [n] the way the app's buttons do. */
    fun route(n: Int) {
        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", n)
        settle()
    }

    fun topFragment(activity: Activity): Fragment? = (activity as SupportActivity).topFragment as Fragment?

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Calls the stand-in directly, as the signed-in user, to learn what it computed: the whole reply. */
    fun api(name: String, vararg extra: Pair<String, String>): JSONObject {
        val user = UserUtils.getUser()!!
        val map = TreeMap<String, Any>(mapOf("api" to name, "tgid" to user.tgid, "token" to user.user_token) + extra)
        val body = AppUtils.mapToString(map) + "&sign=" + AppUtils.getSignKey(map)
        val c = URL(server.url()).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(("data=" + URLEncoder.encode(Des.encode(body), "UTF-8")).toByteArray()) }
        return JSONObject(c.inputStream.reader().readText())
    }

    fun Any.f(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }

    /** The stand-in's own rows of [list], in its memory. */
    @Suppress("UNCHECKED_CAST")
    fun serverRows(list: String) = server.f("apis").get(server).let { it.f("db").get(it) }.let { it.f(list).get(it) as MutableList<Any> }
}
