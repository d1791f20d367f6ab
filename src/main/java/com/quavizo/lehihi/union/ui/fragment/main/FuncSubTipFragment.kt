/*
 * Shows a paged list of NewsInfo items in an LRecyclerView. Requests go out through
 * mFunctionManager with MessageParams(2, page), and replies come back as MessageEvent through
 * EventBus on the main thread. Only events of type 2 change the list. A page-1 reply replaces the
 * adapter contents, later pages append, and an empty reply turns off load-more. The subscription
 * is live only between onStart and onStop, so replies that arrive while stopped are not received.
 * Because the fragment is an object, page, mData and adapter are shared by every use of it.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.MessageEvent
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.ui.adapter.PromoteTipAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_func_sub_tip.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Describe : 推广攻略界面
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object FuncSubTipFragment : BaseFragment() {

    /**
     * This list is the adapter's backing data, and it persists across view recreations because it
     * lives on the object.
     */
    val mData: MutableList<NewsInfo> = ArrayList(0)
    var adapter: PromoteTipAdapter? = null
    /**
     * These live on a singleton object, so page and mData outlive the view. The first load and a
     * pull refresh set page back to 1.
     */
    var page = 1

    override fun initData() {
        page = 1
        // The 2 here matches the event.type check in onMessageEvent, so this reply lands in this
        // list.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", MessageParams(2, page))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_func_sub_tip
    }

    override fun initView() {

        adapter = PromoteTipAdapter(context!!, mData)
        val lAdapter = LRecyclerViewAdapter(adapter)
        val footerView = View.inflate(context, R.layout.layout_custom_footer, null)
        lAdapter.addFooterView(footerView)

        view!!.apply {

            lRlv.layoutManager = LinearLayoutManager(context)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.setHasFixedSize(true)
            lRlv.adapter = lAdapter
            lRlv.setLoadMoreEnabled(true)
            lRlv.setPullRefreshEnabled(true)
            lRlv.setEmptyView(ivEmpty)
            lRlv.setNoMore(false)

            // 加载更多
            lRlv.setOnLoadMoreListener(OnLoadMoreListener {
                // page goes up before the request. After a reply for page 3, the next scroll asks
                // for page 4, even if that reply was empty.
                page++
                mFunctionManager.invokeFunHN("interface_fun_name_params_only", MessageParams(2, page))
            })
            // 刷新
            lRlv.setOnRefreshListener(OnRefreshListener {
                page = 1
                // Undoes an earlier setNoMore(true) from an empty reply, so load-more works again
                // after a refresh.
                this@FuncSubTipFragment.view!!.lRlv.setNoMore(false)
                mFunctionManager.invokeFunHN("interface_fun_name_params_only", MessageParams(2, page))
            })
            ivTop.setOnClickListener { lRlv.smoothScrollToPosition(0) }
            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {

                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // The back-to-top button appears only when the reported vertical distance is
                    // over 3000 and hides otherwise.
                    if (distanceY > 3000) {
                        ivTop.visibility = View.VISIBLE
                    } else {
                        ivTop.visibility = View.GONE
                    }
                }

                override fun onScrollStateChanged(state: Int) {}

                override fun onScrollUp() {}

                override fun onScrollDown() {}
            })

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

        if (event.type == 2) {
            if (event.list.isNotEmpty()) {
                adapter?.run {
                    // The decision uses event.page from the reply, not the local page counter.
                    if (event.page == 1) {
                        setAll(event.list)
                    } else {
                        addAll(event.list)
                    }
                }
            } else {
                // An empty reply marks the end of the list and stops further load-more calls; an
                // empty first page clears the list.
                if (event.page == 1) adapter?.clear()
                view!!.lRlv.setNoMore(true)
            }
        }

        // This runs for every MessageEvent, including types other than 2, and it is passed the
        // local page counter.
        view!!.lRlv.refreshComplete(page)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart pairs with unregistering in onStop, which keeps the object from
        // being registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
