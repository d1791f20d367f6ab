/*
 * A long-press callback whose one method has the same name, onCommonItemClick, as the tap
 * listener's.
 */
package com.quavizo.lehihi.union.ui.base.adapter

interface OnItemLongClickListener<T> {
    fun onCommonItemClick(viewHolder: ViewHolder, t: T, position: Int)
}
