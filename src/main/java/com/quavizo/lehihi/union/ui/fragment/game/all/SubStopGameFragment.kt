/*
 * Shows one paged, filterable list of games in a single shared fragment instance. initData resets
 * the name and page, then calls request(), which packs every filter field into GameParams and
 * sends it through mFunctionManager. The reply comes back as a GameEvent on the main thread, and
 * onGameEvent either replaces or appends gameAdapter's items depending on page. Pull-to-refresh
 * sets page to 1, load-more increments it, and the radio group changes gameType and forces a
 * reload. Events reach this object only between onStart and onStop, while it is registered with
 * EventBus.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.model.funcParams.GameEvent
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.ui.adapter.GameAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * As an object, this fragment and its fields live for the whole process, so filters and page
 * survive view recreation and the pager listeners can read them directly.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object SubStopGameFragment : BaseFragment() {

    /**
     * Defaults to "2", the discount tab's code, which matches rbDiscount being the tab that
     * onResume checks.
     */
    var gameType: String = "2"
    var clientType: String = "0"
    var gamename: String = ""
    /**
     * Sent as the string "-1" when no genre is set.
     */
    var genreId = -1

    /**
     * The discount and rate bounds are converted to strings in request(); their defaults are 0 to
     * 10 and 0 to 100.
     */
    var minDiscount: Int = 0
    var maxDiscount: Int = 10
    var minRate: Int = 0
    var maxRate: Int = 100

    /**
     * Consumed once: onResume checks the discount button if this is set, then clears it.
     */
    var isFromHome = false

    /**
     * A value of 1 tells onGameEvent to replace the list rather than append to it.
     */
    var page = 1
    val gameAdapter: GameAdapter = GameAdapter(App.context, ArrayList<GameBean>())

    // Per-tab names read by the page listeners; all tabs share the one adapter.
    val discountAdapter: GameAdapter? get() = gameAdapter
    val btAdapter: GameAdapter? get() = gameAdapter
    val h5Adapter: GameAdapter? get() = gameAdapter
    val offlineAdapter: GameAdapter? get() = gameAdapter
    /**
     * PagerPageListener copies these saved page numbers into page before it reloads an empty tab.
     */
    var discountPage = 1
    var btPage = 1
    var h5Page = 1
    var offlinePage = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_stop_all_game
    }

    override fun initData() {
        AllGameFragment.resetDrawer()
        gamename = ""
        page = 1
        request()

    }

    /**
     * Returns nothing, because results arrive later through onGameEvent. The page size is fixed at
     * "15".
     */
    fun request() {
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameParams(
                2,
                page.toString(),
                "15",
                gamename,
                gameType,
                clientType,
                minDiscount.toString(),
                maxDiscount.toString(),
                minRate.toString(),
                maxRate.toString(),
                genreId.toString(),
                1
        ))
    }

    override fun initView() {
        // The wrapper adds a header row that is not counted in gameAdapter's own items.
        val lAdapter = LRecyclerViewAdapter(gameAdapter)
        // Needs a created view, so it throws if it runs before onCreateView.
        val rootView = view!!
        val notHeaderView = View.inflate(rootView.context, R.layout.layout_recyclerview_header_game_not_promote, null)
        lAdapter.addHeaderView(notHeaderView)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).layoutManager = LinearLayoutManager(App.context)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()
        rootView.findViewById<LRecyclerView>(R.id.lRlv).adapter = lAdapter
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setEmptyView(rootView.findViewById<ImageView>(R.id.ivEmpty))
        //设置底部加载文字提示
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setPullRefreshEnabled(true)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setLoadMoreEnabled(true)
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setFooterViewHint("加载游戏中...", "没有更多游戏了...", "网络断开了...")


        rootView.findViewById<ImageView>(R.id.ivTop).setOnClickListener {
            rootView.findViewById<LRecyclerView>(R.id.lRlv).scrollToPosition(0)
        }

        rootView.findViewById<LRecyclerView>(R.id.lRlv).setLScrollListener(object : LRecyclerView.LScrollListener {
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // Example: a reported distance of 2999 hides the top button, and 3001 shows it.
                if (distanceY <= 3000) {
                    rootView.findViewById<ImageView>(R.id.ivTop).visibility = View.GONE
                } else {
                    rootView.findViewById<ImageView>(R.id.ivTop).visibility = View.VISIBLE
                }
            }

            override fun onScrollUp() {

            }

            override fun onScrollDown() {

            }

            override fun onScrollStateChanged(state: Int) {

            }
        })

        rootView.findViewById<LRecyclerView>(R.id.lRlv).setOnLoadMoreListener {
            // For example, going from page 1 to page 2 makes the next reply append its items
            // instead of replacing them.
            page++
            request()
        }
        rootView.findViewById<LRecyclerView>(R.id.lRlv).setOnRefreshListener {
            // Resetting to 1 makes the reply replace the list and start paging over.
            page = 1
            request()
        }
        // 筛选
        rootView.findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, checkedId ->
            AllGameFragment.resetDrawer()
            // Ids other than these four leave gameType unchanged, but still force a reload.
            when (checkedId) {
                R.id.rbDiscount -> gameType = "2"
                R.id.rbBt -> gameType = "1"
                R.id.rbOffline -> gameType = "4"
                R.id.rbH5 -> gameType = "3"
            }
            rootView.findViewById<LRecyclerView>(R.id.lRlv).forceToRefresh() // 这里调用自动刷新
            rootView.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(page)//网络请求完，一定要调refreshComplete()方法，否则只能刷新一次。
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFromHome) {
            view!!.findViewById<RadioButton>(R.id.rbDiscount).isChecked = true
        }
        isFromHome = false
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameEvent(event: GameEvent) {
        // Events carrying any other fragment value are ignored.
        if (event.fragment == 2) {
            // A null data or list is handled the same as an empty page.
            val list = event.data?.list ?: ArrayList()

            // Example: page 1 with 15 games replaces the list; page 3 with 0 games keeps the
            // current items and marks that there is no more to load.
            if (list.isNotEmpty()) {
                if (page == 1) {
                    gameAdapter.setAll(list)
                } else {
                    gameAdapter.addAll(list)
                }
            } else {
                if (page == 1) {
                    gameAdapter.clear()
                }
                view!!.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(true)
            }
            view!!.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(page)//网络请求完，一定要调refreshComplete()方法，否则只能刷新一次。
            gameAdapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the two calls paired, since EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads with the current filters. It does nothing if the view has not been created yet,
     * which avoids a crash from view!!.
     */
    fun choose() {
        if (view != null) {
            view!!.findViewById<LRecyclerView>(R.id.lRlv).forceToRefresh() // 这里调用自动刷新
            view!!.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(page)//网络请求完，一定要调refreshComplete()方法，否则只能刷新一次。
        }
    }
}
