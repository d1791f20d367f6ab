/*
 * Shows one article with a back button and a share button. initData reads a stored article id from
 * Hawk; if one is found, it keeps the id and asks the function manager for the article with
 * IDParams(1, id). The answer arrives as a NoticeDetailEvent on the main thread, but only between
 * onStart and onStop, while the fragment is registered on the default EventBus. For type 1 events,
 * the fragment puts the title into tv1 and the listener, and loads the HTML body into the WebView.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.NoticeDetailEvent
import com.quavizo.lehihi.union.interf.impl.ArticleShareListenerImpl
import com.quavizo.lehihi.union.model.funcParams.IDParams
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.ShareDlg
import com.quavizo.lehihi.union.utils.log.L
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class PromoteTipFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_promote_tip
    }

    override fun initData() {
        // "-1" is the default meaning no id was stored; any other value, including an empty
        // string, is treated as a real id.
        val id: String = Hawk.get<String>(HawkKeys.PROMOTE_TIP_ID, "-1")
        if (id != "-1") {
            this.articleId = id
            mFunctionManager.invokeFunHN(
                "interface_fun_name_params_only",
                IDParams(1, id)
            )
        } else L.e("文章ID数据保存异常")
    }

    override fun initView() {
        // The share listener gets articleId and title as they are at this moment; if no id has
        // been set yet, articleId is still the empty string.
        listener = ArticleShareListenerImpl(activity!!, articleId, title)
        val root = view!!
        root.findViewById<ImageButton>(
            R.id.iBtnBack
        ).setOnClickListener {
            pop()
        }
        root.findViewById<ImageButton>(
            R.id.iBtnShare
        ).setOnClickListener {
            // listener is created at the start of initView, so by the time this click handler runs
            // it is not null.
            ShareDlg.showShareDlg(root.context, listener!!)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeDetailEvent(event: NoticeDetailEvent) {
        // Events of any other type are ignored. A type 1 event needs initView to have run already,
        // because listener!! and view!! throw if they are null.
        if (event.type == 1) {
            val info = event.info
            listener!!.articleTitle = info.title
            view!!.findViewById<TextView>(
                R.id.tv1
            ).text = info.title
            // The content goes in as it is, in UTF-8, so "%" and "#" are not read as URL escapes.
            view!!.findViewById<WebView>(
                R.id.web
            ).loadDataWithBaseURL(null, info.content, "text/html", "UTF-8", null)
        }
    }

    // setter keeps the name setId; Fragment already owns getId()
    @set:JvmName("setId")
    var articleId: String = ""
    /**
     * title only seeds the share listener. Later article titles go to listener.articleTitle, not
     * to this field.
     */
    var title = ""
    var listener: ArticleShareListenerImpl? = null
}
