/*
 * Lists bound payout accounts in item_dlg_alipay rows and marks the row whose index_id equals
 * bindId. Type 1 accounts show their account text in the UnionPay field; every other type uses the
 * AliPay field, and the unused field is hidden. bindId is changed only through setBindId. Because
 * convert reads it while binding, rows already on screen show the new mark only after they are
 * bound again.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.cash.BindCardBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class AliPayAdapter(mContext: Context, mDatas: List<BindCardBean>) : BaseRecycleViewAdapter<BindCardBean>(mContext, mDatas) {

    /**
     * Starts at -1, which matches no row unless some account's index_id is -1.
     */
    private var bindId = -1

    fun getBindId(): Int {
        return bindId
    }

    fun setBindId(id: Int) {
        bindId = id
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_dlg_alipay
    }

    override fun convert(holder: ViewHolder, t: BindCardBean) {
        val view = holder.itemView
        // Both fields get their visibility set in each branch, so a reused row view never keeps
        // the layout of the account it showed before.
        if (t.type == 1) {
            view.findViewById<TextView>(R.id.tvUnionPay).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvAliPay).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvUnionPay).text = t.account
        } else {
            view.findViewById<TextView>(R.id.tvUnionPay).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvAliPay).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvAliPay).text = t.account
        }

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        view.findViewById<ImageView>(R.id.iv).visibility = if (bindId == t.index_id) View.VISIBLE else View.INVISIBLE
    }
}
