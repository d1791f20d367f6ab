/*
 * Turns a radio button check into a view pager page: discount is 0, bt is 1, h5 is 2 and offline
 * is 3. Unknown ids are ignored, and the pager is looked up under rootView on each call.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup

import com.quavizo.lehihi.union.R

class PagerRadioListener(private val rootView: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbDiscount -> rootView.findViewById<ViewPager>(R.id.vp).setCurrentItem(0)
            R.id.rbBt -> rootView.findViewById<ViewPager>(R.id.vp).setCurrentItem(1)
            R.id.rbH5 -> rootView.findViewById<ViewPager>(R.id.vp).setCurrentItem(2)
            R.id.rbOffline -> rootView.findViewById<ViewPager>(R.id.vp).setCurrentItem(3)
        }
    }

}
