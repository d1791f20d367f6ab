/*
 * Shows a paged, pull-to-refresh list of VIPListAdapter rows. Data is requested through
 * mFunctionManager and received as an AVEvent from the EventBus. initData sends the first request;
 * in initView, refresh sets page to 1 and load-more raises it by one before each request.
 * onAVEvent runs only while the fragment is started. It replaces rows for a page-1 reply and
 * appends for later pages. An empty page-1 reply clears the list, and any empty reply disables
 * further loading.
 */
package com.quavizo.lehihi.union.ui.fragment.gameActive

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.AVEvent
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.ui.adapter.VIPListAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_active_sub_discount.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint(value = ["ValidFragment", "StaticFieldLeak"])
class ActiveSubDiscountFragment : BaseFragment() {

    /**
     * Page for the next request: 1 after a refresh, then 2, 3 and so on, one per load-more; it is
     * also passed to refreshComplete.
     */
    var page = 1
    var adapter: VIPListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_active_sub_discount
    }

    override fun initData() {
        request()
    }

    private fun request() {
        // The reply is matched in onAVEvent by typeId 0 and gameType 2, which keeps it apart from
        // replies for other lists.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDataParams(2, 0, page))
    }

    override fun initView() {

        adapter = VIPListAdapter(context!!, mutableListOf())

        val footView = View.inflate(context, R.layout.layout_custom_footer, null)
        // The wrapper, not VIPListAdapter, carries the footer, so the inner adapter holds only
        // data rows.
        val lAdapter = LRecyclerViewAdapter(adapter)
        lAdapter.addFooterView(footView)

        view!!.apply {
            lRlv.layoutManager = LinearLayoutManager(context!!)
            lRlv.setHasFixedSize(true)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.adapter = lAdapter
            lRlv.setLoadMoreEnabled(true)
            // 设置下拉刷新是否可见
            lRlv.setPullRefreshEnabled(true)
            //空列表展示
            lRlv.setEmptyView(ivEmpty)
            lRlv.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    page++
                    request()
                }
            })

            lRlv.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh() {
                    page = 1
                    request()
                }
            })

            ivTop.setOnClickListener {
                lRlv.smoothScrollToPosition(0)
            }
            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener{
                override fun onScrollUp() {

                }

                override fun onScrollDown() {
                }

                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // distanceY above 3000 shows the top button, and anything up to 3000 hides it:
                    // 3500 shows it, 2000 hides it.
                    if(distanceY > 3000){
                        ivTop.visibility = View.VISIBLE
                    }else{
                        ivTop.visibility = View.GONE
                    }
                }

                override fun onScrollStateChanged(state: Int) {
                }
            })
        }
    }

    /**
     * Runs on the main thread and dereferences adapter and view with !!, so initView must have run
     * and the view must still exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVEvent(event: AVEvent) {
        val params = event.params
        // The same event type carries replies for other lists; only typeId 0 with gameType 2 is
        // handled here.
        if (params.typeId == 0 && params.gameType == 2) {
            val list = event.data?.list ?: mutableListOf()
            if (list.isNotEmpty()) {
                // The reply's own page number decides between replacing and appending, so page 1
                // replaces the rows and page 3 appends to them.
                if (params.page == 1) {
                    adapter!!.setAll(list)
                } else {
                    adapter!!.addAll(list)
                }
            } else {
                // An empty first page empties the list, so the empty view can show; an empty later
                // page keeps the rows already loaded.
                if (params.page == 1) adapter!!.clear()
                view!!.apply {
                    lRlv.setNoMore(true)
                }

            }
            view!!.apply {
                // Reached for every matching reply and given the page field rather than the
                // reply's page.
                lRlv.refreshComplete(page)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means replies that arrive while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
