/*
 * Item taps report the holder, the item and its position; onLoadItemClick takes no arguments.
 */
package com.quavizo.lehihi.union.ui.base.adapter

interface OnItemClickListener<T> {
    fun onCommonItemClick(viewHolder: ViewHolder, t: T, position: Int)

    fun onLoadItemClick()
}
