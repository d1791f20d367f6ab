/*
 * Robolectric tests that drive the game detail, gallery and promotion screens through the UI of a
 * freshly started main activity. Each test opens a route, taps a row or button, and waits for the
 * screen to fill. It then checks the views, stored Hawk values, toasts, clipboard, share intents
 * and files written to the camera folder. The openGame helper only returns a detail once its name
 * text has loaded, so later assertions never see an empty screen. The saved helper checks one
 * saved image.
 */
package com.quavizo.lehihi.union.game

import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.adapter.GameAdapter
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.fragment.game.GalleryFragment
import com.quavizo.lehihi.union.ui.fragment.game.all.SubStopGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.bt.BtGameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.game.discount.DiscountDetailGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.h5.H5GameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.game.offline.OfflineGameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.main.CreateInvitedCardFragment
import com.quavizo.lehihi.union.ui.fragment.main.PromoteGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J32-J34 with L7-L9, L11, L17: game details, screenshots, promoting a game. */
class GameDetailTest : GameScreens() {

    @Before
    fun start() {
        main = startMain()
    }

    /**
     * Reads the adapter through a getter named getGameAdapter, so list fragments of different
     * classes can share this helper. A fragment without that getter throws NoSuchMethodException,
     * and a null result means no rows are bound yet.
     */
    private fun listAdapter(f: Fragment): GameAdapter? =
            f.javaClass.getMethod("getGameAdapter").invoke(f) as GameAdapter?

    /** Opens list [n] and taps the row of game [id]: the way a user reaches its detail. */
    private fun openGame(n: Int, id: String): Fragment {
        val list = open(n)
        waitRows("list $n", { listAdapter(list) })
        val pos = ids(listAdapter(list)).indexOf(id)
        // Adds one to the list index because recycler row 0 is the pull header, so game index 0
        // sits at row 1.
        click(row(list.find<LRecyclerView>(R.id.lRlv), pos + 1), 1000)
        val detail = top()
        // The detail fills its views after the fragment is shown, so an empty name means its data
        // has not arrived yet.
        waitUntil("detail of $id") { detail.find<TextView>(R.id.tvName).text.isNotEmpty() }
        return detail
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(f: Fragment, id: Int) = (f.find<RecyclerView>(id).adapter as BaseRecycleViewAdapter<Any>?)?.itemCount ?: 0

    @Test
    fun eachKindOfDetailShowsTheGameItsServersAndActivities() {
        // route, game, detail screen, servers, activities
        val cases = listOf(Triple(31, "101", BtGameDetailFragment::class.java) to (4 to 2),
                Triple(32, "201", DiscountDetailGameFragment::class.java) to (3 to 2),
                Triple(33, "301", H5GameDetailFragment::class.java) to (3 to 1),
                Triple(34, "401", OfflineGameDetailFragment::class.java) to (0 to 1))
        // Each case pairs (route, game id, expected detail class) with (server rows, activity
        // rows). For example, route 31 with game "101" must open BtGameDetailFragment showing 4
        // servers and 2 activities.
        for ((c, counts) in cases) {
            val d = openGame(c.first, c.second)
            assertEquals(c.third, d.javaClass)
            assertTrue(d.find<TextView>(R.id.tvTypeSize).text.contains("|"))
            // Only some detail layouts contain tvAndroidPoint, hence findViewById with let instead
            // of find. When present, its text must match the discount-and-commission pattern.
            d.view!!.findViewById<TextView>(R.id.tvAndroidPoint)?.let { assertTrue("${it.text}", it.text.matches(Regex("安卓 ： [0-9.]+折 - \\d+%提成"))) }
            assertEquals(c.second, counts.first, rows(d, R.id.rlvServer))
            assertEquals(c.second, counts.second, rows(d, R.id.rlvActive))
            assertEquals("立即推广", d.find<Button>(R.id.btnPromote).text.toString())
            // Opening a detail stores the game's promotion link under this key, built from the
            // game id and tgid 10086.
            assertEquals("$LINK/game/gameid/${c.second}/tgid/10086", Hawk.get<String>("HAWK_KEY_044"))
            if (counts.first == 0) assertEquals(View.VISIBLE, d.find<View>(R.id.ivEmptyServer).visibility)
            // Only lists longer than three rows can collapse. For game "101", hiding leaves 3 of 4
            // rows and showing brings back all 4.
            if (counts.first > 3) {
                click(d.find(R.id.tvServerHide))
                assertEquals(3, rows(d, R.id.rlvServer))
                click(d.find(R.id.tvServerShow))
                assertEquals(counts.first, rows(d, R.id.rlvServer))
            }
            // Two back presses leave the detail and then the list, so the next open() starts from
            // the same screen.
            main.onBackPressed(); settle()
            main.onBackPressed(); settle()
        }
    }

    @Test
    fun aForbiddenGameCannotBePromoted() {
        open(30)
        // Switches the pager straight to the second tab rather than tapping it, then waits for
        // that tab's list to load.
        top().find<ViewPager>(R.id.vp).currentItem = 1
        settle(800)
        waitRows("forbidden games", { SubStopGameFragment.gameAdapter })
        // row 0 is the pull header, row 1 the list's own header
        click(row(SubStopGameFragment.find<LRecyclerView>(R.id.lRlv), 2), 1000)
        // The cast fails if the forbidden row opens any other kind of detail.
        val d = top() as DiscountDetailGameFragment
        waitUntil("detail") { d.find<TextView>(R.id.tvName).text.isNotEmpty() }
        assertFalse(d.find<Button>(R.id.btnPromote).isEnabled)
        assertEquals("禁止推广", d.find<Button>(R.id.btnPromote).text.toString())
    }

    @Test
    fun screenshotsPageFullScreenAndOneIsSaved() {
        val d = openGame(31, "103")
        // Tapping the third thumbnail opens the gallery at that picture, so its label reads "3/5".
        click(d.find(R.id.iv3))
        val gallery = followStarted()
        settle()
        val g = topFragment(gallery) as GalleryFragment
        assertEquals(5, g.find<ViewPager>(R.id.vp).adapter!!.count)
        assertEquals("3/5", g.find<TextView>(R.id.tvPosition).text.toString())
        // The pager index is zero-based: index 4 is shown as "5/5".
        g.find<ViewPager>(R.id.vp).currentItem = 4
        settle()
        assertEquals("5/5", g.find<TextView>(R.id.tvPosition).text.toString())
        // The block gets the camera folder and the file names present before, so exactly one new
        // matching file proves one save.
        withCameraFolder { dir, before ->
            click(g.find(R.id.btnSave))
            assertEquals("保存成功", shownToast())
            assertTrue(newFiles(dir, before).single().name.matches(Regex("lehihiUnion\\d+gallery.png")))
        }
        click(g.find(R.id.btnBack))
        // The back button must finish the gallery's own activity.
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun promotingAGameShowsSavesCopiesAndSharesItsLinks() {
        val d = openGame(32, "201")
        click(d.find(R.id.btnPromote), 800)
        val p = top() as PromoteGameFragment
        // Both links carry tgid 10086. The QR codes shown must decode to exactly these strings.
        val game = "$LINK/game/gameid/201/tgid/10086"
        val app = "$LINK/register/appid/6/tgid/10086"
        assertEquals(game, qr(p.find<ImageView>(R.id.ivQRAndroidGame)))
        assertEquals(app, qr(p.find<ImageView>(R.id.ivQRApp)))
        // The iOS tab shows its own QR image, yet it encodes the same game link as Android.
        click(p.find(R.id.tvIOS))
        assertEquals(View.VISIBLE, p.find<View>(R.id.ivQRIOSGame).visibility)
        assertEquals(game, qr(p.find<ImageView>(R.id.ivQRIOSGame)))

        click(p.find(R.id.tvTip))
        // The tip opens a dialog outside the fragment, so its dismiss button is looked up on the
        // window's decor view.
        val know = main.window.decorView.findViewById<TextView>(R.id.tvIKnow)
        assertTrue(know.isShown)
        click(know)

        click(p.find(R.id.tvCopy))
        assertEquals(game, clip())
        assertEquals("复制成功", latestToast())
        // Sharing goes through a chooser intent whose text carries the link.
        click(p.find(R.id.tvWx))
        assertTrue(chooser().getStringExtra(Intent.EXTRA_TEXT)!!.contains(game))
        click(p.find(R.id.tvQQ1))
        assertTrue(chooser().getStringExtra(Intent.EXTRA_TEXT)!!.contains("tgid/10086"))

        withCameraFolder { dir, before ->
            saved(dir, before, "lehihi_union_qr", "二维码已经保存") { p.find<View>(R.id.btnSaveGame).performClick() }
        }

        // The invitation card promotes the app registration link, not the game link.
        click(p.find(R.id.tvInvitedCard), 800)
        val card = top() as CreateInvitedCardFragment
        assertEquals(app, card.url)
        assertEquals(app, qr(card.find<ImageView>(R.id.iv)))
        withCameraFolder { dir, before ->
            saved(dir, before, "lehihi_union_invited_letter_", "邀请函已经保存") { card.find<View>(R.id.tvShareSave).performClick() }
        }
        click(card.find(R.id.tvShareWx))
        // The card is shared as an image stream. Decoding that image's QR proves the shared
        // picture is the card that was saved.
        val stream = chooser().getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(app, qr(BitmapFactory.decodeStream(main.contentResolver.openInputStream(stream))))
    }

    /**
     * Runs the save action, then requires exactly one new non-empty file with the prefix, the
     * expected toast, and a MediaStore insert whose DATE_ADDED is in seconds. A millisecond value
     * would be about a thousand times the current seconds and fail the last check.
     */
    private fun saved(dir: File, before: Set<String>, prefix: String, toast: String, save: () -> Unit) {
        save()
        settle()
        assertTrue(newFiles(dir, before).single().let { it.name.startsWith(prefix) && it.length() > 0 })
        assertEquals(toast, latestToast())
        val added = shadowOf(main.contentResolver).insertStatements.last().contentValues.getAsLong(android.provider.MediaStore.Images.ImageColumns.DATE_ADDED)
        assertTrue("gallery time in seconds", added <= System.currentTimeMillis() / 1000)
    }

    // Rules and error paths

    @Test
    fun aDetailWithoutAGameDoesNotOpen() {
        // With "0" stored under this key, route 35 must show the not-found toast and not open a BT
        // detail.
        Hawk.put("HAWK_KEY_029", "0")
        open(35)
        assertEquals("游戏没找到", latestToast())
        assertFalse(top() is BtGameDetailFragment)
        // With "999" stored under this key, route 36 opens a screen, but the reply reports no such
        // game, so the name stays empty.
        Hawk.put("HAWK_KEY_028", "999")
        open(36)
        settle(800)
        assertEquals("游戏不存在", latestToast())
        assertEquals("", top().find<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun aGameMissingOnOnePlatformOffersOnlyTheOther() {
        // Game "202" has no iOS link, so bitmapIOSUrl stays null. Its iOS tab shows the empty
        // image and hides saving and WeChat sharing, and switching back to Android shows saving
        // again.
        val d = openGame(32, "202")
        click(d.find(R.id.btnPromote), 800)
        val p = top() as PromoteGameFragment
        assertNull(p.bitmapIOSUrl)
        click(p.find(R.id.tvIOS))
        assertEquals(View.VISIBLE, p.find<View>(R.id.ivEmpty).visibility)
        assertEquals(View.GONE, p.find<View>(R.id.btnSaveGame).visibility)
        assertEquals(View.GONE, p.find<View>(R.id.tvWx).visibility)
        click(p.find(R.id.tvAndroid))
        assertEquals(View.VISIBLE, p.find<View>(R.id.btnSaveGame).visibility)
        // Game "204" lacks the other platform: its promotion screen starts on the empty image with
        // saving hidden.
        click(openGame(32, "204").find(R.id.btnPromote), 800)
        val ios = top() as PromoteGameFragment
        assertEquals(View.VISIBLE, ios.find<View>(R.id.ivEmpty).visibility)
        assertEquals(View.GONE, ios.find<View>(R.id.btnSaveGame).visibility)
    }
}
