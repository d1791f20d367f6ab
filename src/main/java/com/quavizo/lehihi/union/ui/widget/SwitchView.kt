/*
 * Draws a pill the full size of the view, orange when on and light grey when off, with a white
 * thumb at the right or left end. How it looks depends only on isOn, so the owner must call
 * setState for the switch to redraw.
 */
package com.quavizo.lehihi.union.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * On/off switch. A tap does not change the state: it asks the listener (toggleToOn when off,
 * toggleToOff when on), and the owner shows the result with setState.
 */
class SwitchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    interface OnStateChangedListener {
        fun toggleToOn()
        fun toggleToOff()
    }

    private var isOn = false
    private var listener: OnStateChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isClickable = true
        setOnClickListener {
            // With no listener set, a tap has no effect.
            if (isOn) listener?.toggleToOff() else listener?.toggleToOn()
        }
    }

    fun setState(on: Boolean) {
        isOn = on
        invalidate()
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // Asks for 52×30 dp, for example 156×90 px at density 3, within what the parent allows.
        setMeasuredDimension(resolveSize((52 * density).toInt(), widthMeasureSpec),
                resolveSize((30 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // A radius of half the height makes both ends fully round.
        val r = h / 2
        paint.color = if (isOn) Color.parseColor("#FF8A00") else Color.parseColor("#E2E2E2")
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, r, r, paint)
        paint.color = Color.WHITE
        // Leaves a ring of h/15 around the thumb: at h = 90, r is 45 and the thumb radius is 39.
        val thumb = r - h / 15
        // The thumb centre sits r from the left edge when off and r from the right edge when on.
        canvas.drawCircle(if (isOn) w - r else r, r, thumb, paint)
    }
}
