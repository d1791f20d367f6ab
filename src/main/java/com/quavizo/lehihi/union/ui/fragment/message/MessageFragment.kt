/*
 * Shows a paged message list in an LRecyclerView. initData requests the current page, and a
 * MessageEvent of type 1 either replaces the adapter contents for page 1 or appends to them for
 * later pages. Pull-to-refresh resets page to 1, and load-more increments it, before each request
 * is sent again. Events are received only between onStart and onStop.
 */
package com.quavizo.lehihi.union.ui.fragment.message

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.MessageEvent
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.model.funcParams.ReadMessageParams
import com.quavizo.lehihi.union.ui.adapter.MessageAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_message.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息管理
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
class MessageFragment : BaseFragment() {

    var adapter: MessageAdapter? = null

    /**
     * The page number to request next; it starts at 1 and goes back to 1 on refresh.
     */
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun initData() {
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", MessageParams(1, page))
    }

    override fun initView() {
        with(view!!) {
            adapter = MessageAdapter(context, mutableListOf())

            iBtnBack.setOnClickListener {
                pop()
            }
            //创建自定义适配器
            val lAdapter = LRecyclerViewAdapter(adapter)
            // 添加底部视图
            val footer = View.inflate(context, R.layout.layout_custom_footer, null)
            lAdapter.addFooterView(footer)

            lRlv.layoutManager = LinearLayoutManager(context)
            lRlv.setHasFixedSize(true)
            lRlv.adapter = lAdapter
            lRlv.setLoadMoreEnabled(true)
            lRlv.setPullRefreshEnabled(true)
            lRlv.setEmptyView(ivEmpty)
            lRlv.setNoMore(false)
            //刷新后加载
            lRlv.setOnRefreshListener {
                page = 1
                // Clears the flag that an earlier empty reply set in onMessageEvent, which would
                // otherwise leave the list marked as having no more data.
                lRlv.setNoMore(false)
                initData()
            }
            //加载更多
            lRlv.setOnLoadMoreListener {
                // The page is advanced before the request. If page 3 comes back empty, page stays
                // at 3 and no further loads follow.
                page += 1
                initData()
            }

            // 点击自动滚动到顶部
            ivTop.setOnClickListener {
                lRlv.smoothScrollToPosition(0)
            }

            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
                override fun onScrollUp() {}

                override fun onScrollDown() {}

                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // For example, a reported distance of 3500 shows the back-to-top button and
                    // 2000 hides it.
                    if (distanceY > 1000 * 3) {
                        ivTop.visibility = View.VISIBLE
                    } else {
                        ivTop.visibility = View.GONE
                    }
                }

                override fun onScrollStateChanged(state: Int) {}
            })

            //全部已读
            tvAllRead.setOnClickListener {
                // Skipped on an empty list, so no read-all request is sent when there is nothing
                // to mark.
                if (!adapter!!.isEmpty()) {
                    adapter!!.readAll()
                    mFunctionManager.invokeFunHN("interface_fun_name_params_only", ReadMessageParams(true))
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == 1) {
            if (event.list.isNotEmpty()) {
                adapter?.let {
                    // The choice between replacing and appending follows event.page from the
                    // reply, not the local page field.
                    if (event.page == 1) {
                        it.setAll(event.list)
                    } else {
                        it.addAll(event.list)
                    }
                }
            } else {
                // An empty page means there are no further pages to load; an empty first page
                // clears the list.
                if (event.page == 1) adapter?.clear()
                view!!.lRlv.setNoMore(true)
            }
        }
        // Runs for every MessageEvent, including types other than 1, so any such event ends the
        // refresh or load-more indicator; it receives the current page value.
        view!!.lRlv.refreshComplete(page)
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
