package com.quavizo.lehihi.union.game

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.quavizo.lehihi.union.AppTest
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Steps shared by the game tests: screens, rows, lists, the share sheet, the clipboard and QR codes. */
abstract class GameScreens : AppTest() {
    lateinit var main: MainActivity

    fun top(): Fragment = topFragment(main)!!

    fun open(n: Int): Fragment {
        route(n)
        settle(600)
        return top()
    }

    fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

    fun click(v: View, ms: Long = 500) {
        v.performClick()
        settle(ms)
    }

    /** Lays the window out again, as the next frame would. */
    fun layout() {
        val d = main.window.decorView
        val w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        d.measure(w, h)
        d.layout(0, 0, 480, 800)
    }

    /** The row at adapter position [pos], scrolled into view. */
    fun row(rv: RecyclerView, pos: Int): View {
        layout()
        rv.scrollToPosition(pos)
        layout()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Scrolls [rv] to its last row and lets it stop there, which asks for the next page. */
    fun loadMore(rv: RecyclerView) {
        layout()
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        layout()
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        settle(800)
    }

    fun <T> items(a: BaseRecycleViewAdapter<T>?): List<T> = (0 until (a?.itemCount ?: 0)).map { a!!.getItem(it)!! }

    fun ids(a: BaseRecycleViewAdapter<GameBean>?) = items(a).map { it.gameid }

    fun waitRows(what: String, a: () -> RecyclerView.Adapter<*>?, n: Int = 1) =
            waitUntil(what) { (a()?.itemCount ?: 0) >= n }

    /** The text of the latest left toast (CustomToast) or plain toast. */
    fun shownToast(): String? {
        val t = ShadowToast.getLatestToast() ?: return null
        return t.view?.findViewById<TextView>(R.id.tv)?.text?.toString() ?: latestToast()
    }

    /** The share sheet the app last opened, and what it carries. */
    fun chooser(): Intent {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, next?.action)
        @Suppress("DEPRECATION")
        return next!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    fun clip(): String {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return cm.primaryClip!!.getItemAt(0).text.toString()
    }

    fun qr(iv: ImageView): String = qr((iv.drawable as BitmapDrawable).bitmap)

    fun qr(bm: Bitmap): String {
        val px = IntArray(bm.width * bm.height)
        bm.getPixels(px, 0, bm.width, 0, 0, bm.width, bm.height)
        val hints = mapOf(DecodeHintType.PURE_BARCODE to true)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, px))), hints).text
    }

    /**
     * The app saves pictures to the fixed path /sdcard/DCIM/Camera, which a device has and the test
     * host does not: [block] runs with that folder made  and gets the
     * names that were there before; the files it leaves and the folders made for it are removed.
     */
    fun withCameraFolder(block: (File, Set<String>) -> Unit) {
        val dir = File("/sdcard/DCIM/Camera")
        val made = generateSequence(dir) { it.parentFile }.takeWhile { !it.exists() }.toList()
        assertTrue(dir.isDirectory || dir.mkdirs())
        val before = dir.list()!!.toSet()
        try {
            block(dir, before)
        } finally {
            dir.listFiles()!!.filter { it.name !in before }.forEach { it.delete() }
            made.forEach { it.delete() }
        }
    }

    fun newFiles(dir: File, before: Set<String>) = dir.listFiles()!!.filter { it.name !in before }

    companion object {
        const val LINK = "https://union.example.com/index"
    }
}
