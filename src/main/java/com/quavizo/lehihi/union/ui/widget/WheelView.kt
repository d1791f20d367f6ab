/*
 * A ScrollView holding a vertical LinearLayout of fixed-height rows: the items, with offset blank
 * rows before and after them so that the first and last items can reach the middle. The row for a
 * scroll position is round(scrollY / itemHeight). onScrollChanged only moves the highlight. A
 * finger release starts scrollerTask, which polls scrollY until it stops, then snaps to that row
 * and reports it through select().
 */
package com.quavizo.lehihi.union.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * Vertical picker: offset rows are shown above and below the selected one, and a fling always
 * settles on a whole row. onSelected gets the index into the given items.
 */
class WheelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {

    open class OnWheelViewListener {
        open fun onSelected(selectedIndex: Int, item: String?) {}
    }

    /**
     * Set this before setItems and before measuring, because it fixes both the padding rows and
     * the view height.
     */
    var offset = 1

    private val views = LinearLayout(context)
    private var items: List<String> = ArrayList()
    /**
     * Each row is 40 dp high.
     */
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private var selectedIndex = 0
    private var listener: OnWheelViewListener? = null
    private var lastY = 0

    /**
     * Checks every 50 ms; while scrollY differs between two checks, the fling is still moving.
     */
    private val scrollerTask = object : Runnable {
        override fun run() {
            if (lastY != scrollY) {
                lastY = scrollY
                postDelayed(this, 50)
                return
            }
            // Rounds to the nearest row: with itemHeight 120 and scrollY 170, (170 + 60) / 120 =
            // 1.
            val index = (scrollY + itemHeight / 2) / itemHeight
            smoothScrollTo(0, index * itemHeight)
            // This is the only place where the listener hears a selection.
            select(index)
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        views.orientation = LinearLayout.VERTICAL
        addView(views)
    }

    fun setItems(list: List<String>?) {
        // A null list is treated as an empty one.
        items = list ?: ArrayList()
        views.removeAllViews()
        val rows = ArrayList<String>()
        repeat(offset) { rows.add("") }
        rows.addAll(items)
        repeat(offset) { rows.add("") }
        for (text in rows) {
            val tv = TextView(context)
            tv.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.text = text
            views.addView(tv)
        }
        selectedIndex = 0
        refreshRows()
        requestLayout()
    }

    fun setSelection(position: Int) {
        // Clamps to the item range, so an empty list gives 0.
        selectedIndex = position.coerceIn(0, Math.max(items.size - 1, 0))
        refreshRows()
        // Posted so that the scroll runs after layout has given the rows their height.
        post { scrollTo(0, selectedIndex * itemHeight) }
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    private fun select(index: Int) {
        // With no items nothing is selected and the listener is not called.
        if (items.isEmpty()) return
        selectedIndex = index.coerceIn(0, items.size - 1)
        refreshRows()
        listener?.onSelected(selectedIndex, items[selectedIndex])
    }

    // The selected row is dark, the others grey.
    private fun refreshRows() {
        for (i in 0 until views.childCount) {
            val tv = views.getChildAt(i) as TextView
            // Child indices include the leading blank rows, so item i is row i + offset.
            tv.setTextColor(Color.parseColor(if (i == selectedIndex + offset) "#333333" else "#BBBBBB"))
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Uses the same rounding as scrollerTask, clamped to the items so a blank row is never
        // highlighted.
        val index = ((t + itemHeight / 2) / itemHeight).coerceIn(0, Math.max(items.size - 1, 0))
        if (index != selectedIndex) {
            selectedIndex = index
            refreshRows()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            // Starting value for the poll in scrollerTask.
            lastY = scrollY
            postDelayed(scrollerTask, 50)
        }
        return super.onTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to 2·offset+1 rows whatever the parent asks; offset 1 gives 3 rows,
        // or 120 dp.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY))
    }
}
