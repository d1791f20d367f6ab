/*
 * Keeps the tab radio buttons and the shared game list in step with the view pager. When a page is
 * selected, it calls AllGameFragment.resetDrawer(), checks the matching radio button and sets
 * SubStopGameFragment.gameType to that tab's code. If the adapter has no items, it rewinds the
 * fragment's page to that tab's saved page number and sends a new request. PagerRadioListener
 * works in the opposite direction, from button to page.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioButton

import com.quavizo.lehihi.union.R

class PagerPageListener(private val rootView: View) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        AllGameFragment.resetDrawer()
        // Positions 0 to 3 map to the discount, bt, h5 and offline tabs, with type codes "2", "1",
        // "3" and "4". Any other position does nothing beyond the drawer reset.
        when (position) {
            0 -> {
                rootView.findViewById<RadioButton>(R.id.rbDiscount).isChecked = true
                SubStopGameFragment.gameType = "2"
                // The !! cannot throw here, because each per-tab getter returns the non-null
                // gameAdapter.
                if(SubStopGameFragment.discountAdapter!!.isEmpty()){
                    // Page must be set before request(), because request() reads page when it
                    // builds its parameters.
                    SubStopGameFragment.page = SubStopGameFragment.discountPage
                    SubStopGameFragment.request()
                }
            }
            1 -> {
                rootView.findViewById<RadioButton>(R.id.rbBt).isChecked = true
                SubStopGameFragment.gameType = "1"

                if(SubStopGameFragment.btAdapter!!.isEmpty()){
                    SubStopGameFragment.page = SubStopGameFragment.btPage
                    SubStopGameFragment.request()
                }
            }
            2 -> {
                rootView.findViewById<RadioButton>(R.id.rbH5).isChecked = true
                SubStopGameFragment.gameType = "3"
                if(SubStopGameFragment.h5Adapter!!.isEmpty()){
                    SubStopGameFragment.page = SubStopGameFragment.h5Page
                    SubStopGameFragment.request()
                }
            }
            3 -> {
                rootView.findViewById<RadioButton>(R.id.rbOffline).isChecked = true
                SubStopGameFragment.gameType = "4"
                if(SubStopGameFragment.offlineAdapter!!.isEmpty()){
                    SubStopGameFragment.page = SubStopGameFragment.offlinePage
                    SubStopGameFragment.request()
                }
            }
        }
    }

}
