/*
 * Shows registration records as striped rows grouped under sticky headers, each header giving a
 * name and a count. Rows come from mData, but header ids are computed only from the num values in
 * mHeaderData. Those counts therefore need to follow the order of mData for rows to sit under the
 * right header. getHeaderId rebuilds running totals on every call, and onBindHeaderViewHolder
 * reuses it to pick which header bean to draw. Tapping a row passes its bean to
 * DataManagerFragment.showAccountDetail.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.data.RegisterBean
import com.quavizo.lehihi.union.model.bean.data.RegisterHeaderBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.fragment.data.DataManagerFragment
import com.quavizo.lehihi.union.ui.stick.StickyHeaderAdapter
import com.quavizo.lehihi.union.utils.log.L
import kotlinx.android.synthetic.main.item_data_register.view.*
import kotlinx.android.synthetic.main.item_data_register_header.view.*

class DataRegisterAdapter(val mContext: Context, val mInflater:LayoutInflater):RecyclerView.Adapter<DataRegisterAdapter.ViewHolder>()
        ,StickyHeaderAdapter<DataRegisterAdapter.HeaderHolder>{

    var mData: MutableList<RegisterBean> = ArrayList(0)
    var mHeaderData: MutableList<RegisterHeaderBean> = ArrayList(0)

    // Scratch list of running totals that every getHeaderId call clears and refills, so its
    // starting single zero is thrown away on first use.
    var mDataSizeData: MutableList<Int> = mutableListOf(0)


    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)

    class HeaderHolder(itemView:View):RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = mInflater.inflate(R.layout.item_data_register, viewGroup, false)
        return ViewHolder(v)
    }


    // Counts rows only, because headers are not adapter items and are supplied through the
    // StickyHeaderAdapter methods instead.
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data = mData[position]

        viewHolder.itemView.apply {

            // Even positions get a light grey background and odd ones get white, which gives
            // striped rows.
            setBackgroundColor(if (position % 2 ==0)Color.parseColor("#f5f5f5")  else Color.WHITE)

            tvName.text = data.username
            tvID.text = data.tgid
            tvDevice.text = data.device_from

            // Each timestamp is split over two text views, with the date on one and the clock time
            // on the other.
            tvLogTime1.text = data.lastlogintime.toTimeStr("yyyy-MM-dd")
            tvLogTime2.text = data.lastlogintime.toTimeStr("HH:mm:ss")

            tvRegisterTime1.text = data.regtime.toTimeStr("yyyy-MM-dd")
            tvRegisterTime2.text = data.regtime.toTimeStr("HH:mm:ss")

            setOnClickListener {
                L.e("Click --- $position")
                DataManagerFragment.showAccountDetail(data)
            }
        }
    }

    // Running totals of the header sizes decide which header a position belongs to
    override fun getHeaderId(position: Int): Long {
        mDataSizeData.clear()
        var sum = 0
        mHeaderData.forEach {
            val (_, num) = it
            sum += num
            mDataSizeData.add(sum)
        }
        // With zero or one header bean, every position maps to id 0, so only the first header can
        // ever be shown.
        if (mDataSizeData.size > 1){
            // Using [3, 8]: positions 0..2 give 0, positions 3..7 give 1, and 8 or more gives 1
            // with two headers or 2 with three or more. A position equal to a total starts the
            // next header.
            if (position < 0 || mDataSizeData[0] <= position){
                if (mDataSizeData[0] > position || mDataSizeData[1] <= position){
                    return if (mDataSizeData.size == 2) 1 else 2
                }else{
                    return 1
                }
            }else{
                return 0
            }
        }
        return 0
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val v = mInflater.inflate(R.layout.item_data_register_header, parent, false)
        return HeaderHolder(v)
    }

    override fun onBindHeaderViewHolder(viewholder: HeaderHolder, position: Int) {
        val headerId = getHeaderId(position).toInt()
        // Covers the empty case: with no header beans getHeaderId still returns 0, so the header
        // view is left unbound.
        if (headerId < mHeaderData.size){
            mHeaderData[headerId].apply {
                viewholder.itemView.apply {
                    tvDate.text = name
                    tvAll.text = "注册数 ： $num"
                }
            }
        }

    }

}
