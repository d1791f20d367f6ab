/*
 * Holds one inflated item view and caches its child lookups. The setters use this cache to update
 * text, backgrounds, images, visibility and click handlers by view id without repeated
 * findViewById calls. create builds a holder from a layout id and parent view, and
 * BaseRecycleViewAdapter uses getmConvertView to attach its row listeners.
 */
package com.quavizo.lehihi.union.ui.base.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quavizo.lehihi.union.utils.GlideUtils

class ViewHolder(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
    /**
     * Maps a view id to the child view found under mConvertView; entries last as long as this
     * holder.
     */
    private val mViews = SparseArray<View>()

    fun <T : View> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = mConvertView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        // The cast is unchecked, so a wrong type argument fails with ClassCastException only where
        // the result is used as that type.
        return view as T
    }

    fun getmConvertView(): View {
        return mConvertView
    }

    /**
     * Returns this so calls can be chained, as setBgRes also allows; the other setters return
     * nothing.
     */
    fun setText(viewId: Int, text: String): ViewHolder {
        val textView = getView<TextView>(viewId)
        textView.text = text
        return this
    }

    fun setTextWithHtml(viewId: Int, html: String) {
        val textView = getView<TextView>(viewId)
        textView.text = Html.fromHtml(html)
    }

    fun setTextWithStyle(viewId: Int, text: SpannableStringBuilder) {
        val textView = getView<TextView>(viewId)
        textView.setText(text)
    }

    fun setBgRes(viewId: Int, resId: Int): ViewHolder {
        val view = getView<View>(viewId)
        view.setBackgroundResource(resId)
        return this
    }

    fun setImgWithUrl(viewId: Int, url: String, type: Int) {
        val iv = getView<ImageView>(viewId)
        GlideUtils.loadWithUrl(mConvertView.context, url, iv, type)
    }

    fun setImgWithResId(viewId: Int, resId: Int, type: Int) {
        val iv = getView<ImageView>(viewId)
        GlideUtils.loadWithRes(mConvertView.context, resId, iv, type)
    }

    fun setBtnLisener(viewId: Int, onClickListener: View.OnClickListener) {
        val btn = getView<View>(viewId)
        btn.setOnClickListener(onClickListener)
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setViewShow(viewId: Int, visible: Int) {
        val view = getView<View>(viewId)
        view.visibility = visible
    }

    companion object {

        fun create(
                context: Context,
                layoutId: Int, parent: ViewGroup
        ): ViewHolder {
            val itemView = ResourceUtil.inflate(context, layoutId, parent)
            return ViewHolder(itemView)
        }
    }
}
