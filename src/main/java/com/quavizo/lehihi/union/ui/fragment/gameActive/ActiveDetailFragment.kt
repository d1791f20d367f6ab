/*
 * Shows the detail of one activity in the fragment_active_detail layout. initData reads the
 * activity id saved in Hawk, shows a toast and pops if it is missing, and otherwise stores it and
 * requests the detail through mFunctionManager. initView builds the share listener from whatever
 * articleId and title hold at that moment and wires the back and share buttons. The reply arrives
 * as an AVDetailEvent on the main thread, but only while the fragment is started, and it fills the
 * title, the web content and the share title.
 */
package com.quavizo.lehihi.union.ui.fragment.gameActive

import android.annotation.SuppressLint
import android.webkit.WebView
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.AVDetailEvent
import com.quavizo.lehihi.union.interf.impl.ArticleShareListenerImpl
import com.quavizo.lehihi.union.model.funcParams.AVDetailParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.ShareDlg
import kotlinx.android.synthetic.main.fragment_active_detail.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class ActiveDetailFragment : BaseFragment() {

    var title = ""
    /**
     * Java callers see this setter as setId instead of setArticleId.
     */
    @set:JvmName("setId")
    var articleId = ""
    var listener: ArticleShareListenerImpl? = null

    override fun getLayoutId(): Int = R.layout.fragment_active_detail

    override fun initData() {
        // A missing key yields "0", which is treated as no activity to show.
        val indexId = Hawk.get(HawkKeys.ACTIVE_DETAIL_ID, "0")

        if (indexId == "0") {
            toast("活动不存在！")
            pop()
        } else {
            articleId = indexId
            // toInt throws a NumberFormatException if the stored id is not numeric.
            mFunctionManager.invokeFunHN(
                "interface_fun_name_params_only",
                AVDetailParams(1, indexId.toInt())
            )
        }
    }

    override fun initView() {
        listener = ArticleShareListenerImpl(activity!!, articleId, title)

        with(view!!) {
            iBtnBack.setOnClickListener {
                pop()
            }
            iBtnShare.setOnClickListener {
                ShareDlg.showShareDlg(context, listener!!)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVDetailEvent(event: AVDetailEvent) {
        if (event.fragment == 1) {
            val info = event.data?.info
            // This uses listener!!, so initView must already have created the listener before a
            // matching event arrives.
            listener!!.articleTitle = info?.title ?: ""
            val tv1 = view!!.findViewById<TextView>(R.id.tv1)
            tv1.text = info?.title ?: ""
            val web = view!!.findViewById<WebView>(R.id.web)
            // The content is loaded as UTF-8 HTML with no base URL, so an absent content string
            // gives a blank page.
            web.loadDataWithBaseURL(null, info?.content ?: "", "text/html", "UTF-8", null)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering only between onStart and onStop means events posted while the fragment is
        // stopped never reach this subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
