/*
 * Shows a pull-to-refresh, load-more list of AVBean items. Each request goes out through
 * mFunctionManager with the current page, and the answer returns asynchronously as an AVEvent.
 * onAVEvent accepts only events whose params have typeId 1 and gameType 2. It sets or appends
 * items depending on the event's page. The EventBus subscription is active only from onStart to
 * onStop.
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
import com.quavizo.lehihi.union.model.bean.notice.AVBean
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.ui.adapter.VIPListAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_vip_sub_discount.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment","StaticFieldLeak")
class VIPSubDiscountFragment : BaseFragment(){

    /**
     * Built in initView; onAVEvent uses !!, so a matching event must not arrive before initView
     * has run.
     */
    var adapter: VIPListAdapter?=null
    /**
     * Begins at 1, goes up by one per load-more and returns to 1 on refresh; one load-more after a
     * refresh gives 2.
     */
    var page:Int=1

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_sub_discount
    }

    override fun initData() {
        request()
    }
    private fun request(){
        // The result is not returned here; it comes back as an AVEvent to onAVEvent.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only",AVDataParams(2,1,page))
    }
    override fun initView() {
        adapter=VIPListAdapter(context!!, arrayListOf())

        val footer=View.inflate(context,R.layout.layout_custom_footer,null)
        // Wrapping the adapter allows the footer view; the list binds to this wrapper.
        val lAdapter=LRecyclerViewAdapter(adapter)
        lAdapter.addFooterView(footer)
        with(view!!) {
            lRlv.layoutManager = LinearLayoutManager(context!!)
            lRlv.setHasFixedSize(true)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.adapter=lAdapter
            lRlv.setLoadMoreEnabled(true)
            lRlv.setPullRefreshEnabled(true)
            lRlv.setEmptyView(ivEmpty)
            lRlv.setOnLoadMoreListener(object :OnLoadMoreListener{
                override fun onLoadMore() {
                    // Incrementing first makes request() fetch the following page.
                    page++
                    request()
                }
            })
            lRlv.setOnRefreshListener(object :OnRefreshListener{
                override fun onRefresh() {
                    page=1
                    request()
                }
            })
            ivTop.setOnClickListener {
                lRlv.smoothScrollToPosition(0)
            }
            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // For example, distanceY 4000 reveals ivTop and 1500 hides it again.
                    if(distanceY>3000){
                        ivTop.visibility=View.VISIBLE
                    }else{
                        ivTop.visibility=View.GONE
                    }
                }

                override fun onScrollUp() {}

                override fun onScrollDown() {}

                override fun onScrollStateChanged(state: Int) {}

            })
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVEvent(event:AVEvent){
        val params=event.params
        // Every registered subscriber receives each AVEvent, so only events with these params are
        // handled here.
        if(params.typeId==1&&params.gameType==2){
            val list:List<AVBean> = event.data?.list?:ArrayList()
            if (list.isNotEmpty()){
                // The page carried in the event, not the field, chooses between setAll and addAll.
                if(params.page==1){
                    adapter!!.setAll(list)
                }else{
                    adapter!!.addAll(list)
                }
            } else {
                // With no items the adapter is left unchanged, even on page 1.
                view!!.lRlv.setNoMore(true)
            }
            // Called for every matched event, empty or not, so the refresh or load-more state
            // always completes.
            view!!.lRlv.refreshComplete(page)
        }

    }

    override fun onStart() {
        super.onStart()
        // Matched by the unregister in onStop; events posted while the fragment is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
