/*
 * Shows one article's details. It reads the article id from Hawk storage, where the default "0"
 * means no id was stored. It then asks mFunctionManager for the details with type 3. When an
 * AVDetailEvent with type 3 arrives on the main thread, it fills the title and the web view. The
 * EventBus subscription is active only between onStart and onStop.
 */
package com.quavizo.lehihi.union.ui.fragment.server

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
import kotlinx.android.synthetic.main.fragment_stop_server_turn_game_detail.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class StopServerDetailFragment : BaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_stop_server_turn_game_detail
    }

    var listener: ArticleShareListenerImpl? = null
    var articleId =""
    var title =""
    override fun initData() {
        var id = Hawk.get<String>(HawkKeys.STOPSERVER_DETAIL_ID, "0")
        // With no stored id, a toast is shown and the fragment pops before any request is sent.
        if (id == "0"){
            "文章不存在！".toast()
            pop()
            return
        }
        articleId = id
        // The 3 passed here is the type that onAVDetailEvent checks for. A stored id that is not a
        // number makes parseInt throw.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDetailParams(3, Integer.parseInt(id)))

    }

    override fun initView() {
        // The share listener keeps articleId and title as they stand now. Its title is overwritten
        // later, when the details arrive.
        listener = ArticleShareListenerImpl(activity!!, articleId, title)
        view!!.iBtnBack.setOnClickListener{pop()}
        view!!.iBtnShare.setOnClickListener{
            ShareDlg.showShareDlg(view!!.context, listener!!)
        }
    }
    //文章详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVDetailEvent(event: AVDetailEvent){
        // Other screens share AVDetailEvent, so only replies tagged 3 are handled here.
        if(event.fragment==3){
            var bean = event.data?.info

            // A missing info or title gives an empty string, so sharing and the header never see
            // null.
            listener!!.articleTitle =bean?.title ?: ""
            view!!.tv1.text = bean?.title ?: ""
            // The content is an HTML fragment with no base URL. Missing content loads an empty
            // page.
            view!!.web.loadDataWithBaseURL(null, bean?.content ?: "", "text/html", "UTF-8", null)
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
