/*
 * Singleton fragment that holds every filter and paging field for the all-games list. request()
 * sends these fields as GameParams, and the answer comes back as a GameEvent on the main thread.
 * Refresh resets page to 1 and load-more increments it before requesting, and onGameEvent uses
 * page to replace or append rows in the single gameAdapter.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.model.funcParams.GameEvent
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.ui.adapter.GameAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_sub_agree_all_game.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
object SubAllGameFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_agree_all_game
    }

    /*当前游戏类别 1-bt，2-折扣，3-h5，4-线下*/
    var gameType: String = "2"

    /**
     * One-shot flag: onResume checks the discount button when it is set, then always clears it.
     */
    var isFromHome: Boolean = false

    var genreId: Int = -1

    var clientType: String = "0"

    var minDiscount: Int = 0
    var maxDiscount: Int = 10

    var minRate: Int = 0
    var maxRate: Int = 100

    var gamename: String = ""

    /**
     * Shared by every category, 1-based. It must not change between a request and its GameEvent,
     * or the rows are replaced or appended wrongly.
     */
    var page: Int = 1

    /**
     * The only list adapter. All tabs and pages write into it, so a category switch has to reload
     * from page 1.
     */
    val gameAdapter = GameAdapter(App.context, mutableListOf())

    // Per-tab names read by the page listeners; all tabs share the one adapter.
    val discountAdapter: GameAdapter? get() = gameAdapter
    val btAdapter: GameAdapter? get() = gameAdapter
    val h5Adapter: GameAdapter? get() = gameAdapter
    val offlineAdapter: GameAdapter? get() = gameAdapter
    /**
     * Per-category page counters that GamePageChangeListener copies into page before requesting.
     */
    var discountPage = 1
    var btPage = 1
    var h5Page = 1
    var offlinePage = 1

    override fun initData() {
        AllGameFragment.resetDrawer()
        // Resets page and the search name before the first request, so the first answer replaces
        // the list.
        page = 1
        gamename = ""
        request()
    }

    fun request() {
        // Every numeric filter is sent as its toString() value. For example, the defaults send
        // genreId as "-1" and the discount range as "0" and "10".
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameParams(1, page.toString(), "15",
                gamename, gameType, clientType, minDiscount.toString(), maxDiscount.toString(),
                minRate.toString(), maxRate.toString(), genreId.toString()))
    }

    override fun initView() {
        val lAdapter = LRecyclerViewAdapter(gameAdapter)

        view!!.apply {
            lRlv.layoutManager = LinearLayoutManager(App.context)
            lRlv.setHasFixedSize(true)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.adapter = lAdapter
            // ivEmpty is the view passed as the list's empty view.
            lRlv.setEmptyView(ivEmpty)
            lRlv.setPullRefreshEnabled(true)
            lRlv.setLoadMoreEnabled(true)

            lRlv.setFooterViewHint("加载游戏中...", "没有更多游戏了...", "网络断开了...")

            ivTop.setOnClickListener {
                lRlv.smoothScrollToPosition(0)
            }

            // Show the back-to-top button only after scrolling far enough down
            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
                override fun onScrolled(distanceX: Int, distanceY: Int) {

                    // Example: a reported distanceY of 2500 hides the button and 3200 shows it.
                    if (distanceY <= 3000) {
                        ivTop.visibility = View.GONE
                    } else {
                        ivTop.visibility = View.VISIBLE
                    }
                }

                override fun onScrollUp() {

                }

                override fun onScrollDown() {

                }

                override fun onScrollStateChanged(state: Int) {

                }

            });

            lRlv.setOnLoadMoreListener {
                // Incremented before requesting, so onGameEvent sees page > 1 and appends.
                page++
                request()
            }
            lRlv.setOnRefreshListener {
                // Resetting page to 1 makes the answer replace the whole list.
                page = 1
                request()
            }

            rg.setOnCheckedChangeListener { group, checkedId ->


                AllGameFragment.resetDrawer()

                // gameType is set before forceToRefresh, so the request started by the refresh
                // path carries the new category.
                when (checkedId) {

                    R.id.rbDiscount -> {
                        gameType = "2"
                    }
                    R.id.rbBt -> {
                        gameType = "1"
                    }

                    R.id.rbH5 -> {
                        gameType = "3"
                    }
                    R.id.rbOffline -> {
                        gameType = "4"
                    }
                }

                lRlv.forceToRefresh()
                lRlv.refreshComplete(page)

            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFromHome) {
            view!!.rbDiscount.isChecked = true
        }
        isFromHome = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameEvent(event: GameEvent) {
        // Events whose fragment value is not 1 are ignored here.
        if (event.fragment != 1) {
            return
        }

        // Missing data counts as an empty list and goes down the no-more path.
        val list: MutableList<GameBean> = event.data?.list ?: mutableListOf()
        if (list.isNotEmpty()) {
            // Example: on page 1, 15 rows replace the list. On page 3 they are added to the end.
            // An empty page 1 clears the list, while an empty later page keeps existing rows and
            // only marks no more.
            if (page == 1) {
                gameAdapter.setAll(list)
            } else {
                gameAdapter.addAll(list)
            }
        } else {
            if (page == 1) {
                gameAdapter.clear()
            }
            view!!.lRlv.setNoMore(true)
        }
        // Ends the refresh or load-more indicator whether or not rows arrived.
        view!!.lRlv.refreshComplete(page)
        gameAdapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStart/onStop, so answers arriving while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun choose() {
        // Does nothing when the fragment has no view yet. Otherwise it reloads with the current
        // filters through the refresh path.
        if (view != null) {
            view!!.lRlv.forceToRefresh()
            view!!.lRlv.refreshComplete(page)
        }
    }
}
