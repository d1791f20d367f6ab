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

    /**
     * Coordinates are never reset, so the next ACTION_UP compares against the last ACTION_DOWN.
     */
    private var x_tmp1 = 0f
    private var x_tmp2 = 0f
    private var y_tmp1 = 0f
    private var y_tmp2 = 0f
    private var TAG = "GUESTVIEW"

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                x_tmp1 = x
                y_tmp1 = y
            }
            MotionEvent.ACTION_UP -> {
                x_tmp2 = x
                y_tmp2 = y
                Log.i(TAG, "滑动参值 x1=" + x_tmp1 + "; x2=" + x_tmp2)
                // A down point exactly at x=0 or y=0 is treated as unset and no swipe is reported.
                if (x_tmp1 != 0f && y_tmp1 != 0f) {
                    // Requires more than 8px of horizontal travel; vertical movement is ignored.
                    // isLeft is true when the finger moves leftward.
                    if (x_tmp1 - x_tmp2 > 8) {
                        Log.i(TAG, "向左滑动")
                        listener?.onGuest(true)
                    }
                    if (x_tmp2 - x_tmp1 > 8) {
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
