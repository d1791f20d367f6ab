package com.quavizo.lehihi.union.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages are the given views themselves. After setMData, notifyDataSetChanged rebuilds every page.
 */
class MyPagerAdapter(private var mData: ArrayList<View>) : PagerAdapter() {

    fun setMData(mData: ArrayList<View>) {
        this.mData = mData
    }

    override fun getCount(): Int = mData.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = mData[position]
        container.addView(page)
        // The pager takes the touch itself, so a tap on a page counts as a tap on the pager.
        page.setOnClickListener { container.performClick() }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
