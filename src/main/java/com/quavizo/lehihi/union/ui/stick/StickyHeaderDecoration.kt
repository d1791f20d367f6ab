package com.quavizo.lehihi.union.ui.stick

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * Draws the adapter's headers above the first row of each group; the header of the top group
 * sticks to the top of the list until the next group's header pushes it out. Headers are built
 * once per id and kept until clearHeaderCache().
 */
class StickyHeaderDecoration(adapter: StickyHeaderAdapter<*>?) : RecyclerView.ItemDecoration() {

    @Suppress("UNCHECKED_CAST")
    private val adapter = adapter as StickyHeaderAdapter<RecyclerView.ViewHolder>?
    private val headerCache = HashMap<Long, RecyclerView.ViewHolder>()

    fun clearHeaderCache() {
        headerCache.clear()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = innerPosition(parent, view)
        if (hasRow(position) && isFirstOfGroup(position)) {
            outRect.set(0, getHeader(parent, position).itemView.height, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var lastId: Long? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = innerPosition(parent, child)
            if (!hasRow(position)) continue
            val headerId = adapter!!.getHeaderId(position)
            if (headerId == lastId) continue
            // The top visible row always shows its header; below it, only the first row of a group.
            if (lastId != null && !isFirstOfGroup(position)) continue
            lastId = headerId
            val header = getHeader(parent, position).itemView
            var top = child.top + child.translationY.toInt() - header.height
            if (i == 0) {
                top = Math.max(parent.paddingTop, top)
                val next = nextGroupTop(parent, i, headerId)
                if (next != null && next - header.height < top + header.height) {
                    top = next - 2 * header.height
                }
            }
            c.save()
            c.translate(child.left.toFloat(), top.toFloat())
            header.draw(c)
            c.restore()
        }
    }

    // Top of the first row after index that starts another group, or null.
    private fun nextGroupTop(parent: RecyclerView, index: Int, headerId: Long): Int? {
        for (j in index + 1 until parent.childCount) {
            val child = parent.getChildAt(j)
            val position = innerPosition(parent, child)
            if (!hasRow(position)) continue
            if (adapter!!.getHeaderId(position) != headerId) {
                return child.top + child.translationY.toInt()
            }
        }
        return null
    }

    // On an LRecyclerView the list adapter wraps this one behind its pull-refresh row.
    private fun innerPosition(parent: RecyclerView, child: View): Int {
        val position = parent.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return position
        return if (parent.adapter !== adapter) position - 1 else position
    }

    // The refresh row and the list footer have no header.
    private fun hasRow(position: Int): Boolean {
        val inner = adapter as? RecyclerView.Adapter<*> ?: return false
        return position >= 0 && position < inner.itemCount
    }

    private fun isFirstOfGroup(position: Int): Boolean {
        return position == 0 || adapter!!.getHeaderId(position - 1) != adapter.getHeaderId(position)
    }

    private fun getHeader(parent: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val headerId = adapter!!.getHeaderId(position)
        headerCache[headerId]?.let { return it }
        val holder = adapter.onCreateHeaderViewHolder(parent)
        adapter.onBindHeaderViewHolder(holder, position)
        val header = holder.itemView
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val lp = header.layoutParams
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight,
                lp?.width ?: ViewGroup.LayoutParams.MATCH_PARENT)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom,
                lp?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        header.measure(childWidth, childHeight)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        headerCache[headerId] = holder
        return holder
    }
}
