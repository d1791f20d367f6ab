/*
 * Moves the pager when a category radio button is checked. It uses the reverse of
 * GamePageChangeListener's mapping, so each button selects the page whose selection checks that
 * same button. Unknown ids are ignored.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup

import com.quavizo.lehihi.union.R

internal class RadioPagerCheckListener(private val view: View) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {

            R.id.rbDiscount -> {
                // The ViewPager is looked up again on every change rather than kept in a field.
                view.findViewById<ViewPager>(R.id.vp).currentItem = 0

            }
            R.id.rbBt -> {
                view.findViewById<ViewPager>(R.id.vp).currentItem = 1

            }

            R.id.rbH5 -> {
                view.findViewById<ViewPager>(R.id.vp).currentItem = 2

            }
            R.id.rbOffline -> {
                view.findViewById<ViewPager>(R.id.vp).currentItem = 3

            }
        }

    }
}
