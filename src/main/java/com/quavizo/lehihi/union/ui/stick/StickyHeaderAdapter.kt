package com.quavizo.lehihi.union.ui.stick

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Rows with the same header id share one header, drawn above the first of them.
 */
interface StickyHeaderAdapter<T : RecyclerView.ViewHolder> {
    fun getHeaderId(position: Int): Long

    fun onCreateHeaderViewHolder(parent: ViewGroup): T

    fun onBindHeaderViewHolder(holder: T, position: Int)
}
