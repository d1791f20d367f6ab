/*
 * Keeps the game list in step with the pager. When a page is selected, it resets the drawer,
 * checks that page's radio button and sets the shared gameType on SubAllGameFragment. Only if the
 * list is empty does it restore that tab's page counter and request data.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioButton

import com.quavizo.lehihi.union.R

class GamePageChangeListener(private val view: View) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        AllGameFragment.resetDrawer()

        // Pager positions do not follow the category codes: 0 gives "2", 1 gives "1", 2 gives "3"
        // and 3 gives "4". Any other position only resets the drawer.
        when (position) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rbDiscount).isChecked = true
                SubAllGameFragment.gameType = "2"
                // Every per-tab adapter getter returns the same gameAdapter, so this tests one
                // shared list. If that list is not empty, no request is sent and the rows already
                // shown stay in place.
                if (SubAllGameFragment.discountAdapter!!.isEmpty()) {
                    // page must be set before request(), because onGameEvent reads it to choose
                    // between replacing and appending rows.
                    SubAllGameFragment.page = SubAllGameFragment.discountPage
                    SubAllGameFragment.request()
                }
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rbBt).isChecked = true
                SubAllGameFragment.gameType = "1"

                if (SubAllGameFragment.btAdapter!!.isEmpty()) {
                    SubAllGameFragment.page = SubAllGameFragment.btPage
                    SubAllGameFragment.request()
                }
            }
            2 -> {
                view.findViewById<RadioButton>(R.id.rbH5).isChecked = true
                SubAllGameFragment.gameType = "3"

                if (SubAllGameFragment.h5Adapter!!.isEmpty()) {
                    SubAllGameFragment.page = SubAllGameFragment.h5Page
                    SubAllGameFragment.request()
                }
            }
            3 -> {
                view.findViewById<RadioButton>(R.id.rbOffline).isChecked = true
                SubAllGameFragment.gameType = "4"

                if (SubAllGameFragment.offlineAdapter!!.isEmpty()) {
                    SubAllGameFragment.page = SubAllGameFragment.offlinePage
                    SubAllGameFragment.request()
                }
            }
        }


    }
}
