/*
 * Binds a list of strings to the gallery item layout, one row per string.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context

import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class DetailDetailAdapter(mContext:Context, mDatas: MutableList<String>):BaseRecycleViewAdapter<String>(mContext, mDatas) {
    override fun getItemLayoutId(): Int {
        return R.layout.item_detail_gallery
    }

    /**
     * Binds nothing, so each row shows the layout as inflated and its string goes unused.
     */
    override fun convert(holder: ViewHolder, t: String) {
    }
}
