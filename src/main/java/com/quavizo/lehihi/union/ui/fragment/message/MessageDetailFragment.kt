/*
 * Shows one message's detail: initData reads the message id saved in Hawk and sends a request
 * through mFunctionManager. The reply arrives later as a NoticeDetailEvent that fills the title
 * and the web view. The share button passes ArticleShareListenerImpl to ShareDlg. That listener
 * starts with the title field's value, and the event overwrites its articleTitle.
 */
package com.quavizo.lehihi.union.ui.fragment.message

import android.annotation.SuppressLint
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.NoticeDetailEvent
import com.quavizo.lehihi.union.interf.impl.ArticleShareListenerImpl
import com.quavizo.lehihi.union.model.funcParams.IDParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.ShareDlg
import kotlinx.android.synthetic.main.fragment_message_detail.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息详情
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
class MessageDetailFragment : BaseFragment(){

    var listener: ArticleShareListenerImpl? = null

    /**
     * The JVM setter is named setId, so Java callers assign this through setId rather than
     * setArticleId.
     */
    @set:JvmName("setId")
    var articleId: String = ""

    var title: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_detail
    }

    override fun initData() {
        // A missing key yields "0", which is handled like an absent message: a toast is shown and
        // the fragment is popped without sending any request.
        val indexId: String = Hawk.get(HawkKeys.MESSAGE_DETAIL_ID, "0")
        if (indexId == "0") {
            toast("消息不存在！")
            pop()
        } else {
            articleId = indexId
            // The 2 passed here is the same type value that onNoticeDetailEvent accepts.
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", IDParams(2,indexId))
        }
    }

    override fun initView() {
        listener = ArticleShareListenerImpl(activity!!, articleId,title)
        with(view!!) {
            val root = this
            iBtnBack.setOnClickListener{
                pop()
            }

            iBtnShare.setOnClickListener {
                ShareDlg.showShareDlg(root.context, listener!!)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeDetailEvent(event:NoticeDetailEvent){
        if (event.type == 2){
            val info = event.info
            // Updated here so that a share started after loading carries the fetched title instead
            // of the initial one.
            listener!!.articleTitle = info.title
            view!!.tv1.text = info.title
            view!!.web.loadDataWithBaseURL(null, info.content, "text/html", "UTF-8", null)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a reply that arrives after onStop is not delivered to
        // this fragment.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
