package com.quavizo.lehihi.union.ui.fragment.game.all

import android.support.v4.view.ViewPager

/**
 * Page 1 is the stop-promote list. The drawer filters apply to the page shown, so they are reset
 * on every page change.
 */
class PageChangeCallback : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        AllGameFragment.isStopGame = position == 1
        AllGameFragment.resetDrawer()
    }
}
