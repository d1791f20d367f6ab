/*
 * Lists collected data page by page and can switch to a search by tgid. Requests go out through
 * mFunctionManager.invokeFunHN without returning anything, and each page comes back later as a
 * TotalDataEvent on EventBus. page and isSearch decide the next request: refresh and initData
 * restart the plain list at page 1, search restarts with a tgid, and load-more asks for the next
 * page of whichever mode is active.
 */
package com.quavizo.lehihi.union.ui.fragment.data

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.TotalDataEvent
import com.quavizo.lehihi.union.model.funcParams.SearchTotalDataParams
import com.quavizo.lehihi.union.model.funcParams.TotalDataParams
import com.quavizo.lehihi.union.ui.adapter.DataCollectAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_data_list_total.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 总数据界面
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object TotalDataFragment : BaseFragment() {

    /**
     * Sent unchanged as the page size and date type in both list and search params; nothing here
     * changes them.
     */
    var pageCount = "15"
        private set
    var dateType = "3"
        private set
    /**
     * The page number is shared by refresh, load-more and search; each reply carries the page it
     * was asked for, which chooses between replacing and appending.
     */
    var page = 1
    /**
     * Chooses what load-more asks for. It is set only by search and cleared by pull-to-refresh.
     */
    var isSearch = false
    // The last search, asked again page by page when loading more
    var searchParams: SearchTotalDataParams? = null
    var adapter: DataCollectAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_data_list_total
    }

    override fun initData() {
        page = 1
        request()
    }

    /**
     * Always asks for the plain list at the current page, whatever isSearch is. The rows arrive
     * later through onTotalDataEvent.
     */
    fun request() {
        //分页数据参数初始化
        mFunctionManager
                .invokeFunHN("interface_fun_name_params_only",
                        TotalDataParams(page.toString(), pageCount, dateType))
    }

    override fun initView() {
        adapter = DataCollectAdapter(context!!, ArrayList())
        val lRecyclerViewAdapter = LRecyclerViewAdapter(adapter)
        val footer = View.inflate(context, R.layout.layout_data_footer, null)
        lRecyclerViewAdapter.addFooterView(footer)
        val rootView = view!!
        rootView.lRlv.layoutManager = LinearLayoutManager(rootView.context)
        rootView.lRlv.setHasFixedSize(true)
        rootView.lRlv.itemAnimator = DefaultItemAnimator()
        rootView.lRlv.adapter = lRecyclerViewAdapter
        rootView.lRlv.setLoadMoreEnabled(true)
        rootView.lRlv.setPullRefreshEnabled(true)
        rootView.lRlv.setEmptyView(rootView.ivEmpty)

        rootView.lRlv.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                page = 1
                isSearch = false
                // Clears the no-more flag that an earlier empty page set, so load-more works again
                // after refreshing.
                rootView.lRlv.setNoMore(false)
                request()
            }
        })

        rootView.lRlv.setOnLoadMoreListener(OnLoadMoreListener {
            // Increments before asking, so after page 1 the next load-more requests page 2 and its
            // rows are appended. searchParams is not null here because search fills it whenever it
            // turns isSearch on.
            page++
            if (isSearch) mFunctionManager.invokeFunHN("interface_fun_name_params_only", searchParams!!.copy(page = page.toString())) else request()
        })

        rootView.ivTop.setOnClickListener {
            rootView.lRlv.smoothScrollToPosition(0)
        }

        //监听Rv
        rootView.lRlv.setLScrollListener(object :LRecyclerView.LScrollListener{
            override fun onScrollUp() {

            }

            override fun onScrollDown() {

            }

            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // The back-to-top button shows only while distanceY is above 3000: 3500 shows it,
                // and 3000 hides it.
                if (distanceY > 3000) {
                    rootView.ivTop.visibility = View.VISIBLE
                } else {
                    rootView.ivTop.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(state: Int) {

            }
        })


    }


    /**
     * Handles every reply on the main thread. An empty or null list marks the end, so load-more
     * stops. refreshComplete is called in every case to end the refresh or load-more state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTotalDataEvent(event: TotalDataEvent) {
        var list = event.list
        val currentPage = event.page
        if (list != null && list.size > 0) {
            if (currentPage == 1) {
                adapter!!.setAll(list)
            } else {
                adapter!!.addAll(list)
            }
        } else {
            view!!.lRlv.setNoMore(true)
        }
        view!!.lRlv.refreshComplete(page)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so replies that arrive after onStop are not delivered to
        // this object.
        EventBus.getDefault().register(this)
    }


    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts a fresh search at page 1 and keeps its params. Later load-more calls then resend the
     * same tgid with page "2", "3" and so on.
     */
    fun search(tgid: String) {
        isSearch = true
        page = 1
        view!!.lRlv.setNoMore(false)
        searchParams = SearchTotalDataParams(page.toString(), pageCount, dateType, tgid)
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", searchParams!!)
    }
}
