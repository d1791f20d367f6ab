/*
 * Lists article search results by title. A tap stores the article's index_id under the
 * active-detail key, routes to the active detail screen, then dismisses the search dialog given
 * through bindDialog. dlg is cleared after each tap, so a dialog must be bound before every tap.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.notice.AVBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_search_normal.view.*

/**
 * 搜索 - 文章 适配器
 * */
class SearchArticleAdapter(mContext: Context, mDatas: List<AVBean>)
    : BaseRecycleViewAdapter<AVBean>(mContext, mDatas) {

    // Holds the search dialog to close after a tap; it is null until bindDialog runs and again
    // after each tap.
    var dlg: DialogPlus? = null

    override fun getItemLayoutId(): Int {
        return R.layout.item_search_normal
    }

    override fun convert(holder: ViewHolder, t: AVBean) {
        with(holder.itemView) {
            tvName.text = t.title
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Hawk.put(HawkKeys.ACTIVE_DETAIL_ID, t.index_id)
                FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                    FragmentMap.activeDetailFragmentTarget)
                // dismiss() returns Unit, so the throw runs only when no dialog is bound. In that
                // case routing has already happened before the exception.
                dlg?.dismiss() ?: throw NullPointerException()
                dlg = null
            }
        })
    }

    // Must be called before a tap, and again after each tap, since the click handler clears dlg.
    fun bindDialog(articleDlg: DialogPlus) {
        dlg = articleDlg
    }
}
