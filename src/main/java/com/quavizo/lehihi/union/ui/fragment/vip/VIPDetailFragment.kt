/*
 * Shows one VIP article: initData reads the article id stored in Hawk and requests its details
 * through mFunctionManager. The reply arrives as an AVDetailEvent on EventBus, and onAVDetailEvent
 * fills the title view and the WebView from it. The share button opens ShareDlg with the
 * ArticleShareListenerImpl built in initView. The event handler later overwrites that listener's
 * title. The fragment is registered only between onStart and onStop, so it receives no replies
 * while stopped.
 */
package com.quavizo.lehihi.union.ui.fragment.vip

import android.annotation.SuppressLint

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.AVDetailEvent
import com.quavizo.lehihi.union.interf.impl.ArticleShareListenerImpl
import com.quavizo.lehihi.union.model.funcParams.AVDetailParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.ShareDlg

import kotlinx.android.synthetic.main.fragment_vip_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class VIPDetailFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_vip_detail
    override fun initData() {
        val indexId = Hawk.get(HawkKeys.VIP_DETAIL_ID, "0")
        // "0" is also the Hawk default, so a missing id and a stored "0" both take this branch,
        // and no detail request is sent.
        if (indexId == "0"){
            toast("文章不存在！")
            pop()
        }else{
            articleId = indexId
            mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDetailParams(2,indexId.toInt()))
        }
    }

    override fun initView() {
        // The listener captures articleId and title as they are when initView runs. articleId gets
        // its value only in initData's else branch.
        listener = ArticleShareListenerImpl(activity!!,articleId,title)
        with(view!!) {
            iBtnBack.setOnClickListener {
                pop()
            }
            iBtnShare.setOnClickListener {
                ShareDlg.showShareDlg(context,listener!!)
            }
        }
    }

    var listener:ArticleShareListenerImpl? = null
    // The setter is exposed as setId
    @set:JvmName("setId")
    var articleId = ""
    var title = ""
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVDetailEvent(event: AVDetailEvent) {
        // Only events whose fragment field is 2 change this screen; all others are ignored.
        if (event.fragment == 2){
            val info = event.data?.info
            listener!!.articleTitle = info?.title ?: ""
            with(view!!){
                tv1.text = info?.title ?: ""
                // A null base URL means relative links in the HTML have no page to resolve
                // against. A missing info loads an empty page.
                web.loadDataWithBaseURL(null, info?.content ?: "", "text/html", "UTF-8", null)
            }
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
}
