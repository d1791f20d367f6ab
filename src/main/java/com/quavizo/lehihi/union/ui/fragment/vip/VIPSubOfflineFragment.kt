/*
 * Shows the offline VIP list, paged in an LRecyclerView with pull-to-refresh and load-more. Each
 * request carries the current page through mFunctionManager. onAVEvent picks matching AVEvent
 * replies off the EventBus and either replaces or extends the VIPListAdapter contents. The page
 * field ties these together: listeners change it before requesting, and the handler passes it to
 * refreshComplete. Nothing is received outside the onStart–onStop window.
 */
package com.quavizo.lehihi.union.ui.fragment.vip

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
import kotlinx.android.synthetic.main.fragment_vip_sub_offline.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class VIPSubOfflineFragment : BaseFragment() {

    /**
     * Built in initView, and read with !! in onAVEvent, so a matching event must not be handled
     * before initView runs.
     */
    var adapter: VIPListAdapter? = null

    override fun getLayoutId() = R.layout.fragment_vip_sub_offline

    override fun initData() {
        request()
    }

    /**
     * Current request page, starting at 1. Load more adds one, and refresh resets it, so the
     * sequence runs 1, 2, 3 and then back to 1.
     */
    var page = 1

    private fun request() {
        // Sends 4 and 1, the same pair onAVEvent checks, which separates these replies from
        // VIPSubH5Fragment's gameType 3.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDataParams(4, 1, page))
    }

    override fun initView() {
        adapter = VIPListAdapter(context!!, arrayListOf())
        val footer = View.inflate(context, R.layout.layout_custom_footer, null)
        val lAdapter = LRecyclerViewAdapter(adapter!!)
        lAdapter.addFooterView(footer)
        with(view!!) {
            lRlv.layoutManager = LinearLayoutManager(context!!)
            lRlv.setHasFixedSize(true)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.adapter = lAdapter
            lRlv.setLoadMoreEnabled(true)
            lRlv.setPullRefreshEnabled(true)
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
            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
                // Show the back-to-top button once the list is scrolled far enough down
                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // For example, distanceY 3500 makes the button visible, and scrolling back to
                    // 2000 hides it.
                    if (distanceY > 3000) {
                        ivTop.visibility = View.VISIBLE
                    } else {
                        ivTop.visibility = View.GONE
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVEvent(event: AVEvent) {
        // Replies for any other typeId or gameType are ignored here.
        if (event.params.typeId == 1 && event.params.gameType == 4) {
            val list = event.data?.list ?: arrayListOf()
            if (list.isNotEmpty()) {
                // The first page overwrites the list, so a pull-to-refresh starts clean. Pages 2
                // and up are added after the existing rows.
                when (event.params.page) {
                    1 -> adapter!!.setAll(list)
                    else -> adapter!!.addAll(list)
                }
            } else {
                // An empty page ends paging, so scrolling to the footer stops asking for more; an
                // empty first page empties the list.
                if (event.params.page == 1) adapter!!.clear()
                view!!.lRlv.setNoMore(true)
            }
            // Called whether or not rows arrived. It is given the fragment's page rather than
            // event.params.page.
            view!!.lRlv.refreshComplete(page)
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus delivers to this fragment only while it is registered, so replies posted after
        // onStop are missed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
