/*
 * A ViewPager that users cannot swipe. It never intercepts touches, and noScroll is true in both
 * constructors, so its own onTouchEvent rejects every event. Pages change only through
 * setCurrentItem.
 */
package com.quavizo.lehihi.union.ui.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollViewPager : ViewPager {

    /**
     * Fixed at construction with no setter, so swiping stays off for the whole life of the pager.
     */
    private val noScroll: Boolean

    constructor(context: Context) : super(context) {
        noScroll = true//默认不可滑动
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        noScroll = true//默认不可滑动
        init()
    }

    private fun init() {
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll)
            false
        else
            super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves every gesture to the child views of the pages.
        return false
    }

    // true:平滑滚动
    // false:直接显示
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }
}
