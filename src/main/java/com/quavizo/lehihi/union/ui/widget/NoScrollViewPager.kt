package com.quavizo.lehihi.union.ui.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollViewPager : ViewPager {

    /**
     * Always true, since both constructors set it.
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

    /**
     * Swipes are never handled here, so pages change only through setCurrentItem.
     */
    override fun onTouchEvent(arg0: MotionEvent): Boolean {
        return if (noScroll)
            false
        else
            super.onTouchEvent(arg0)
    }

    /**
     * Never intercepts, so child views always receive the touch stream.
     */
    override fun onInterceptTouchEvent(arg0: MotionEvent): Boolean {
        return false
    }

    override// true:平滑滚动
// false:直接显示
    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }
}
