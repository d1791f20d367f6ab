/*
 * Shows a list of AVBean items with pull-to-refresh and load-more. Each page is requested through
 * mFunctionManager and delivered later as an AVEvent. The page counter is shared by the refresh
 * and load-more listeners, which set it before each request. onAVEvent reads the page back from
 * the event's params to decide between replacing and appending rows. Only gameType 4 with typeId 0
 * is accepted. Events are received only while the fragment is between onStart and onStop.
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
import com.quavizo.lehihi.union.model.bean.notice.AVBean
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.ui.adapter.VIPListAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_active_sub_offline.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class ActiveSubOfflineFragment : BaseFragment() {
    /**
     * Next page to fetch: starts at 1, goes back to 1 on refresh and goes up by one per load-more.
     */
    var page:Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_active_sub_offline
    }

    override fun initData() {
        request()
    }
    private fun request() {
        // No result is returned here; onAVEvent receives it, with this page number echoed in
        // event.params.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDataParams(4,0,page = page))
    }
    /**
     * Assigned in initView and used with !! in onAVEvent, which therefore relies on initView
     * running first.
     */
    var adapter: VIPListAdapter? = null

    override fun initView() {
        adapter = VIPListAdapter( context!!, mutableListOf())
        val footer: View = View.inflate(context, R.layout.layout_custom_footer, null)
        val lAdapter = LRecyclerViewAdapter(adapter)
        // Attaching the footer to the wrapper keeps it out of VIPListAdapter's data list.
        lAdapter.addFooterView(footer)
        val root = view!!
        root.lRlv.let {
            it.layoutManager = LinearLayoutManager(root.context!!)
            it.setHasFixedSize(true)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = lAdapter
            it.setLoadMoreEnabled(true)
            it.setPullRefreshEnabled(true)
            it.setEmptyView(root.ivEmpty)
            it.setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore() {
                    // Incremented first so the request carries the next page, e.g. page 3 is sent
                    // after page 2.
                    ++page
                    request()
                }
            })
            it.setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh() {
                    page = 1
                    request()
                }
            })
        }
        root.ivTop.setOnClickListener{
            root.lRlv.smoothScrollToPosition(0)
        }
        root.lRlv.setLScrollListener(object: LRecyclerView.LScrollListener{
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // Show the back-to-top button once scrolled far enough
                if (distanceY > 3000){
                    root.ivTop.visibility = View.VISIBLE
                } else {
                    root.ivTop.visibility = View.GONE
                }
            }

            override fun onScrollUp() {

            }

            override fun onScrollDown() {

            }

            override fun onScrollStateChanged(state: Int) {
            }

        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVEvent(event: AVEvent) {
        val params = event.params
        // Replies for other lists share the AVEvent type, so anything but gameType 4 with typeId 0
        // is skipped.
        if (params.typeId == 0 && params.gameType == 4) {
            val list: MutableList<AVBean> = event.data?.list ?: mutableListOf()
            if (list.isNotEmpty()) {
                // A first page overwrites existing rows so a refresh leaves no stale items; any
                // later page is appended.
                if (params.page == 1) {
                    adapter!!.setAll(list)
                } else {
                    adapter!!.addAll(list)
                }
            } else {
                // An empty or missing list ends paging, so load-more stops firing; an empty first
                // page empties the list.
                if (params.page == 1) adapter!!.clear()
                view!!.lRlv.setNoMore(true)
            }
            // Called whether or not rows arrived, using this fragment's counter instead of
            // params.page.
            view!!.lRlv.refreshComplete(page)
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
