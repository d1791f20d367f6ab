/*
 * A View that reports horizontal swipes. It stores the press position on ACTION_DOWN and, on
 * ACTION_UP, compares the x values to pick a direction. The listener receives true for a leftward
 * swipe and false for a rightward one.
 */
package com.quavizo.lehihi.union.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

class GuestureView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    interface GuestureListener {
        fun onGuest(isLeft: Boolean)
    }

    var listener: GuestureListener? = null

    private var downX = 0f
    private var upX = 0f
    private var downY = 0f
    private var upY = 0f
    private var TAG = "GUESTVIEW"

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
            }
            MotionEvent.ACTION_UP -> {
                upX = x
                upY = y
                Log.i(TAG, "滑动参值 x1=" + downX + "; x2=" + upX)
                // A press that landed exactly at x = 0 or y = 0 is treated as having no start
                // point and is ignored.
                if (downX != 0f && downY != 0f) {
                    // More than 8 px is needed: a press at x = 100 released at x = 80 moves 20 and
                    // counts as left. The two tests exclude each other, so a release fires at most
                    // one callback.
                    if (downX - upX > 8) {
                        Log.i(TAG, "向左滑动")
                        listener?.onGuest(true)
                    }
                    if (upX - downX > 8) {
                        Log.i(TAG, "向右滑动")
                        listener?.onGuest(false)
                    }
                }
            }
        }
        // The press is kept even when the view is not clickable, so the release still arrives.
        return super.onTouchEvent(event) || event.action == MotionEvent.ACTION_DOWN
    }
}
