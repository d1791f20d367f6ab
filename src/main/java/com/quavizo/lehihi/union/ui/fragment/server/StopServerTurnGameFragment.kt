/*
 * Shows a paged list of stop-server entries, which have type id 2. It supports pull-to-refresh,
 * load-more, a search dialog, a back-to-top button and an add button for function 14. List
 * requests go through mFunctionManager as AVDataParams(1, 2, page). Replies come back as AVEvent
 * on the main thread: page 1 replaces the adapter's items, and later pages append to them.
 * Searches send the same type with page 1 and a name, and their SearchAVEvent results fill the
 * dialog's adapter. Events are received only while the fragment is started.
 */
package com.quavizo.lehihi.union.ui.fragment.server

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.AVEvent
import com.quavizo.lehihi.union.event.SearchAVEvent
import com.quavizo.lehihi.union.interf.SearchArticleListener
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.adapter.SearchArticleAdapter
import com.quavizo.lehihi.union.ui.adapter.StopServerTurnGameAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.SearchDlg
import kotlinx.android.synthetic.main.fragment_stop_server_turn_game.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class StopServerTurnGameFragment : BaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_stop_server_turn_game
    }

    var adapter: StopServerTurnGameAdapter? = null
    var page =1
    override fun initData() {
        // When function 14 is already present, the add button stays hidden. Otherwise a click
        // tries addFunctions, and the button hides only if that returns true.
        if(MainPresenter.checkFunctions(14L)){
            view!!.iBtnAdd.visibility = View.GONE
        }else{
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                var ret = MainPresenter.addFunctions(14L)
                view!!.iBtnAdd.visibility = if(ret) View.GONE else View.VISIBLE
            }
        }
        request()
    }
    private fun request(){
        // This sends the current page. The load-more and refresh listeners change page before
        // calling here.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDataParams(1, 2, page))
    }

    override fun initView() {
        view!!.lRlv.layoutManager = LinearLayoutManager(view!!.context)
        view!!.lRlv.itemAnimator = DefaultItemAnimator()
        view!!.lRlv.setHasFixedSize(true)
        adapter = StopServerTurnGameAdapter(view!!.context, mutableListOf())
        view!!.lRlv.adapter = LRecyclerViewAdapter(adapter)
        view!!.lRlv.setLoadMoreEnabled(true)
        view!!.lRlv.setPullRefreshEnabled(true)
        // ivEmpty is shown while the adapter holds no items.
        view!!.lRlv.setEmptyView(view!!.ivEmpty)
        view!!.lRlv.setOnLoadMoreListener {
            // The page advances before the request, so from page 1 this asks for page 2.
            page ++
            request()
        }
        view!!.lRlv.setOnRefreshListener {
            // Resetting page to 1 makes the reply replace the list instead of appending to it.
            page = 1
            request()
        }
        view!!.ivTop.setOnClickListener {
            view!!.lRlv.smoothScrollToPosition(0)
        }

        view!!.lRlv.setLScrollListener(object : LRecyclerView.LScrollListener{
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // The back-to-top button is shown only while distanceY exceeds 3000, and hidden
                // otherwise.
                if(distanceY > 3000){
                    view!!.ivTop.visibility = View.VISIBLE
                }else{
                    view!!.ivTop.visibility = View.GONE
                }
            }

            override fun onScrollUp() {

            }

            override fun onScrollDown() {
            }

            override fun onScrollStateChanged(state: Int) {

            }

        })

        view!!.iBtnSearch.setOnClickListener {
            // The dialog's adapter is kept so that onSearchAvEvent can fill it when results
            // arrive.
            searchAdapter = SearchDlg.showArticleDlg(view!!.context,object : SearchArticleListener{
                override fun search(gameName: String) {
                    // Each search asks for page 1 of type 2, filtered by the entered name.
                    mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDataParams(
                        1,
                        2,
                        1,
                        gameName
                    ))
                }
            })
        }

        view!!.iBtnBack.setOnClickListener{pop()}

    }
    var searchAdapter: SearchArticleAdapter? = null

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    //文章列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAVEvent(event: AVEvent){
        // Only replies for type 2 belong to this list. Other types are ignored.
        if(event.params.typeId ==2){

            var list = event.data.list ?: mutableListOf()
            if(list.isNotEmpty()){
                // The decision uses the page echoed in the reply's params, not the field, so a
                // late page-1 reply still replaces the list.
                if(event.params.page ==1){
                    adapter!!.setAll(list)
                }else{
                    adapter!!.addAll(list)
                }
            }else{
                // An empty reply marks the list as having no more pages. On page 1 this leaves the
                // empty view showing.
                view!!.lRlv.setNoMore(true)
            }
            // This ends both the refresh and the load-more indicators, whatever the outcome.
            view!!.lRlv.refreshComplete(page)
        }
    }

    //文章搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchAvEvent(event: SearchAVEvent) {
        // Non-empty search results replace the dialog's list. An empty result shows only a toast
        // and leaves the previous results in place.
        if (event.params.typeId == 2) {
            var list = event.data.list
            if (list.isNotEmpty()) {
                searchAdapter!!.setAll(list)
            } else {
                "没有搜索到停服信息".toast()
            }
        }

    }
}
