/*
 * Binds one radio button per GenreBean and checks the rows whose index_id equals chooseId. A click
 * sets chooseId, which rebinds every row, and then reports the id to the single registered
 * listener.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.widget.RadioButton
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.game.GenreBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class GameTypeAdapter(mContext: Context, mDatas: List<GenreBean>): BaseRecycleViewAdapter<GenreBean>(mContext, mDatas){

    override fun getItemLayoutId(): Int {
        return R.layout.item_game_type
    }

    /*接口回调*/
    private var listener: GenreChangeListener? = null

    /**
     * A later call replaces the earlier listener; with none set, clicks still change the
     * selection.
     */
    fun setListener(listener: GenreChangeListener) {
        this.listener = listener
    }

    /*选中ID*/
    var chooseId: Int = 0
        set(value) {
            // Rebinding is what unchecks the previously chosen button, since each row's checked
            // state is derived from chooseId.
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: ViewHolder, t: GenreBean) {
        holder.itemView.findViewById<RadioButton>(R.id.rb).isChecked = chooseId == t.index_id
        holder.itemView.findViewById<RadioButton>(R.id.rb).text = t.genre_name
        holder.itemView.findViewById<RadioButton>(R.id.rb).setOnClickListener {
            // chooseId is updated before the callback, so the list already shows the new choice
            // when the listener runs.
            chooseId = t.index_id
            listener?.onGenreChange(t.index_id)
        }
    }

    /*外部接口回调*/
    interface GenreChangeListener {
        /*游戏类型变化*/
        fun onGenreChange(chosenId: Int)
    }

}
