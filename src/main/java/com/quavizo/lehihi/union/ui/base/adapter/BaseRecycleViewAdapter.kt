/*
 * Base RecyclerView adapter that keeps its rows in one mutable list. It inflates every item from a
 * single layout id, fetched once at construction, and leaves binding to the subclass's convert.
 * Each holder gets shared click and long-click listeners that look up the row by the holder's
 * adapter position, so they follow rows that have moved. Every mutator changes mDatas and then
 * calls notifyDataSetChanged, which rebinds all visible rows rather than animating single changes.
 */
package com.quavizo.lehihi.union.ui.base.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

abstract class BaseRecycleViewAdapter<T>(protected var mContext: Context, mDatas: List<T>) : RecyclerView.Adapter<ViewHolder>() {
    // A given ArrayList is kept as it is; any other list is copied so rows can be added.
    protected var mDatas: MutableList<T> = mDatas as? ArrayList<T> ?: ArrayList(mDatas)
    /**
     * Filled from getItemLayoutId in init and used for every row, since onCreateViewHolder ignores
     * viewType.
     */
    protected var mLayoutId: Int = 0

    protected abstract fun getItemLayoutId(): Int


    private var longClickListener: OnItemLongClickListener<T>? = null

    private var mOnItemClickListener: OnItemClickListener<T>? = null

    /**
     * Runs while the base class is being constructed, before subclass properties are initialized,
     * so getItemLayoutId must return a value that does not depend on subclass state.
     */
    init {
        mLayoutId = getItemLayoutId()
    }

    fun setLongClickListener(longClickListener: OnItemLongClickListener<T>) {
        this.longClickListener = longClickListener
    }


    fun setmOnItemClickListener(mOnItemClickListener: OnItemClickListener<T>) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    fun isEmpty() = mDatas.size == 0

    protected abstract fun convert(holder: ViewHolder, t: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder.create(mContext, mLayoutId, parent)
        setCommonListener(viewHolder)
        return viewHolder
    }

    private fun setCommonListener(viewHolder: ViewHolder) {
        viewHolder.getmConvertView().setOnClickListener {
            if (mOnItemClickListener != null) {
                val position = getPosition(viewHolder)
                this.mOnItemClickListener!!.onCommonItemClick(viewHolder, mDatas[position], position)
            }
        }
        viewHolder.getmConvertView().setOnLongClickListener {
            if (longClickListener != null) {
                val position = getPosition(viewHolder)
                this.longClickListener!!.onCommonItemClick(viewHolder, mDatas[position], position)
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return@setOnLongClickListener true
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        convert(holder, mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    private fun getPosition(viewHolder: ViewHolder): Int {
        return viewHolder.adapterPosition
    }

    fun getItem(position: Int): T? {
        return mDatas[position]
    }

    fun addAll(mDatas: List<T>) {
        this.mDatas.addAll(mDatas)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        // A position at or past the end is ignored: with 3 rows, remove(3) leaves the list
        // unchanged.
        if (mDatas.size > position) {
            mDatas.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun setAll(datas: List<T>) {
        // This keeps the caller's ArrayList itself, so later changes to that list show up here.
        // setData copies into the existing list instead.
        mDatas = datas as? ArrayList<T> ?: ArrayList(datas)
        notifyDataSetChanged()
    }

    fun add(data: T) {
        mDatas.add(data)
        notifyDataSetChanged()
    }

    fun add(index: Int,data: T) {
        mDatas.add(index,data)
        notifyDataSetChanged()
    }

    fun clear() {
        if (mDatas.size > 0) {
            mDatas.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Calling this with an empty list leaves the adapter empty but still notifies.
     */
    fun setData(data: List<T>) {
        if (mDatas.size > 0) {
            mDatas.clear()
        }
        mDatas.addAll(data)
        notifyDataSetChanged()
    }
}
