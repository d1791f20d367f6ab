/*
 * Shows one game list at a time, picked by two selectors: a two-tab TabLayout sets sortType (1 or
 * 2) and a three-button RadioGroup sets gameType (1, 2 or 3), which gives six lists. Each list has
 * its own inner adapter, built the first time its pair is chosen and wrapped in an
 * LRecyclerViewAdapter with a footer. Choosing a pair swaps that wrapper into the single
 * LRecyclerView and calls request() only while that list is still empty. Replies come back as
 * GameRecommendEvent on the main thread, and each one fills the adapter named by the params it
 * carries. Events reach the fragment only between onStart and onStop. Scrolling far enough
 * collapses or expands an ExpandLayout header, and pull-to-refresh expands it and requests again.
 */
package com.quavizo.lehihi.union.ui.fragment.gameRecommend

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.interf.impl.ShareListenerImpl
import com.quavizo.lehihi.union.model.funcParams.GameRecommendEvent
import com.quavizo.lehihi.union.model.funcParams.GameRecommendParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.adapter.GameRecommendHotAdapter
import com.quavizo.lehihi.union.ui.adapter.GameRecommendNewAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.ShareDlg
import com.quavizo.lehihi.union.ui.widget.ExpandLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both selection listeners and the event handler read and write the mutable fields below, so they
 * must keep using the same gameType and sortType numbering to reach the same adapter.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
/**
 * 游戏推荐
 */
class GameRecommendFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_game_recommend
    }

    /**
     * Each wrapper wraps the inner adapter with the same suffix and holds that list's footer view.
     * The list view is always given a wrapper, never an inner adapter. All stay null until their
     * pair is first chosen, except lNewDiscountAdapter, which initView builds.
     */
    var lNewDiscountAdapter: LRecyclerViewAdapter? = null
    var lNewBtAdapter: LRecyclerViewAdapter? = null
    var lNewH5Adapter: LRecyclerViewAdapter? = null
    var lHotDiscountAdapter: LRecyclerViewAdapter? = null
    var lHotBtAdapter: LRecyclerViewAdapter? = null
    var lHotH5Adapter: LRecyclerViewAdapter? = null

    /**
     * These hold the rows that onGameRecommendEvent replaces. The handler dereferences them with
     * !!, so the adapter for a reply's gameType and sortType must exist before that reply is
     * handled.
     */
    var newDiscountAdapter: GameRecommendNewAdapter? = null
    var newBtAdapter: GameRecommendNewAdapter? = null
    var newH5Adapter: GameRecommendNewAdapter? = null
    var hotDiscountAdapter: GameRecommendHotAdapter? = null
    var hotBtAdapter: GameRecommendHotAdapter? = null
    var hotH5Adapter: GameRecommendHotAdapter? = null

    /**
     * state mirrors the last value from onScrollStateChanged. startPosition and endPosition are
     * the first and latest distanceY of the current gesture, and -1 means no gesture is being
     * measured.
     */
    var state = RecyclerView.SCROLL_STATE_IDLE
    var startPosition = -1
    var endPosition = -1

    /**
     * gameType follows rb_1, rb_2 and rb_3 as 1, 2 and 3. sortType is the selected tab position
     * plus one. The defaults, 2 and 1, match the lNewDiscountAdapter that initView attaches first.
     */
    var gameType = 2
    var sortType = 1

    /**
     * Resets every field to its default before the first request, so the first reply is routed to
     * newDiscountAdapter.
     */
    override fun initData() {
        state = RecyclerView.SCROLL_STATE_IDLE
        startPosition = -1
        endPosition = -1

        gameType = 2
        sortType = 1

        // While MainPresenter.checkFunctions(3L) is true the add button stays hidden. Otherwise
        // each click calls addFunctions(3L), and the button hides only when that returns true, so
        // a false result leaves it visible for another try.
        if (MainPresenter.checkFunctions(3L)) {
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.GONE
        } else {
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).setOnClickListener {
                val isAdd = MainPresenter.addFunctions(3L)
                view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }

        // Uses the just-reset pair, gameType 2 and sortType 1.
        request()
    }

    /**
     * Sends the current pair in a new GameRecommendParams. The handler routes by the params inside
     * the event, not by the fields, so a reply that arrives after the user has switched still
     * lands in the list it was asked for.
     */
    internal fun request() {
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameRecommendParams(gameType, sortType))
    }

    override fun initView() {
        // Only the new/discount pair is built here because it is the list shown first. The other
        // five are built lazily by the selection listeners.
        this.newDiscountAdapter = GameRecommendNewAdapter(this.context!!, ArrayList())
        lNewDiscountAdapter = LRecyclerViewAdapter(newDiscountAdapter)
        val footerView = View.inflate(context, R.layout.layout_custom_footer, null)
        lNewDiscountAdapter!!.addFooterView(footerView)

        val root = view!!

        // Tapping the ll container opens the share dialog, with a listener bound to the host
        // activity.
        root.findViewById<LinearLayout>(R.id.ll).setOnClickListener {
            ShareDlg.showShareDlg(root.context, ShareListenerImpl(activity!!, 2))
        }
        root.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {
            pop()
        }

        // The two tab labels are custom views styled by hand: the selected one uses #333333 bold,
        // the other #666666 normal. tv1 starts styled as selected to match the tab selected below.
        val tv1 = TextView(root.context)
        tv1.text = "新游推荐"
        tv1.textSize = 16f
        tv1.setTextColor(Color.parseColor("#333333"))
        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val tv2 = TextView(root.context)
        tv2.text = "热门游戏"
        tv2.textSize = 16f
        tv2.setTextColor(Color.parseColor("#666666"))
        tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        // Tab 0 is selected while being added, before the listener is registered, so onTabSelected
        // does not run for it. That is why tv1's style and sortType's default are set directly.
        root.findViewById<TabLayout>(R.id.tab).addTab(root.findViewById<TabLayout>(R.id.tab).newTab().setCustomView(tv1), true)
        root.findViewById<TabLayout>(R.id.tab).addTab(root.findViewById<TabLayout>(R.id.tab).newTab().setCustomView(tv2), false)
        root.findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tapping the current tab again neither reloads nor restyles.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Unselection only restores the normal style. Adapter and sortType changes happen in
            // onTabSelected for the newly chosen tab.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                when (tab!!.position) {
                    0 -> {
                        tv1.setTextColor(Color.parseColor("#666666"))
                        tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    1 -> {
                        tv2.setTextColor(Color.parseColor("#666666"))
                        tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 gives sortType 1 and tab 1 gives sortType 2. The branch below then picks
                // one of the three adapters for the current gameType.
                sortType = tab!!.position + 1
                when (tab.position) {
                    0 -> {
                        tv1.setTextColor(Color.parseColor("#333333"))
                        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        when (gameType) {
                            1 -> {
                                // Each branch follows the same steps: create the pair once,
                                // request only if it has no rows, then attach the wrapper. For
                                // example, on the first visit to gameType 1 a new empty
                                // newBtAdapter is created, request() sends (1, 1), and the empty
                                // view shows until the reply fills it. An earlier reply with an
                                // empty list leaves the adapter empty, so it is requested again on
                                // every return.
                                if (null == newBtAdapter) {
                                    newBtAdapter = GameRecommendNewAdapter(root.context!!, ArrayList())
                                    lNewBtAdapter = LRecyclerViewAdapter(newBtAdapter)
                                    val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                                    lNewBtAdapter!!.addFooterView(footerView)
                                }
                                if (newBtAdapter!!.isEmpty()) {
                                    request()
                                }
                                root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewBtAdapter
                            }
                            2 -> {
                                if (null == newDiscountAdapter) {
                                    newDiscountAdapter = GameRecommendNewAdapter(root.context!!, ArrayList())
                                    lNewDiscountAdapter = LRecyclerViewAdapter(newDiscountAdapter)
                                    val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                                    lNewDiscountAdapter!!.addFooterView(footerView)
                                }
                                if (newDiscountAdapter!!.isEmpty()) {
                                    request()
                                }
                                root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewDiscountAdapter
                            }
                            3 -> {
                                if (null == newH5Adapter) {
                                    newH5Adapter = GameRecommendNewAdapter(root.context!!, ArrayList())
                                    lNewH5Adapter = LRecyclerViewAdapter(newH5Adapter)
                                    val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                                    lNewH5Adapter!!.addFooterView(footerView)
                                }
                                if (newH5Adapter!!.isEmpty()) {
                                    request()
                                }
                                root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewH5Adapter
                            }
                        }
                    }
                    // Mirrors the tab 0 branch for the Hot adapters. It is reached with sortType
                    // already set to 2.
                    1 -> {
                        tv2.setTextColor(Color.parseColor("#333333"))
                        tv2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        when (gameType) {
                            1 -> {
                                if (null == hotBtAdapter) {
                                    hotBtAdapter = GameRecommendHotAdapter(root.context!!, ArrayList())
                                    lHotBtAdapter = LRecyclerViewAdapter(hotBtAdapter)
                                    val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                                    lHotBtAdapter!!.addFooterView(footerView)
                                }
                                if (hotBtAdapter!!.isEmpty()) {
                                    request()
                                }
                                root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHotBtAdapter
                            }
                            2 -> {
                                if (null == hotDiscountAdapter) {
                                    hotDiscountAdapter = GameRecommendHotAdapter(root.context!!, ArrayList())
                                    lHotDiscountAdapter = LRecyclerViewAdapter(hotDiscountAdapter)
                                    val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                                    lHotDiscountAdapter!!.addFooterView(footerView)
                                }
                                if (hotDiscountAdapter!!.isEmpty()) {
                                    request()
                                }
                                root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHotDiscountAdapter
                            }
                            3 -> {
                                if (null == hotH5Adapter) {
                                    hotH5Adapter = GameRecommendHotAdapter(root.context!!, ArrayList())
                                    lHotH5Adapter = LRecyclerViewAdapter(hotH5Adapter)
                                    val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                                    lHotH5Adapter!!.addFooterView(footerView)
                                }
                                if (hotH5Adapter!!.isEmpty()) {
                                    request()
                                }
                                root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHotH5Adapter
                            }
                        }
                    }
                }
            }
        })

        // Sets gameType first so that request() sends the new value. It then chooses the Hot list
        // only when sortType is 2; any other sortType uses the New list. It uses the same create,
        // request-if-empty and attach steps as the tab listener.
        root.findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> { //变态
                    gameType = 1

                    if (sortType == 2) {
                        if (null == hotBtAdapter) {
                            hotBtAdapter = GameRecommendHotAdapter(root.context!!, ArrayList())
                            lHotBtAdapter = LRecyclerViewAdapter(hotBtAdapter)
                            val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                            lHotBtAdapter!!.addFooterView(footerView)
                        }
                        if (hotBtAdapter!!.isEmpty()) {
                            request()
                        }
                        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHotBtAdapter
                    } else {
                        if (null == newBtAdapter) {
                            newBtAdapter = GameRecommendNewAdapter(root.context!!, ArrayList())
                            lNewBtAdapter = LRecyclerViewAdapter(newBtAdapter)
                            val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                            lNewBtAdapter!!.addFooterView(footerView)
                        }
                        if (newBtAdapter!!.isEmpty()) {
                            request()
                        }
                        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewBtAdapter
                    }
                }
                R.id.rb_2 -> { //折扣
                    gameType = 2

                    if (sortType == 2) {
                        if (null == hotDiscountAdapter) {
                            hotDiscountAdapter = GameRecommendHotAdapter(root.context!!, ArrayList())
                            lHotDiscountAdapter = LRecyclerViewAdapter(hotDiscountAdapter)
                            val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                            lHotDiscountAdapter!!.addFooterView(footerView)
                        }
                        if (hotDiscountAdapter!!.isEmpty()) {
                            request()
                        }
                        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHotDiscountAdapter
                    } else {
                        if (null == newDiscountAdapter) {
                            newDiscountAdapter = GameRecommendNewAdapter(root.context!!, ArrayList())
                            lNewDiscountAdapter = LRecyclerViewAdapter(newDiscountAdapter)
                            val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                            lNewDiscountAdapter!!.addFooterView(footerView)
                        }
                        if (newDiscountAdapter!!.isEmpty()) {
                            request()
                        }
                        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewDiscountAdapter
                    }
                }
                R.id.rb_3 -> { //H5
                    gameType = 3

                    if (sortType == 2) {
                        if (null == hotH5Adapter) {
                            hotH5Adapter = GameRecommendHotAdapter(root.context!!, ArrayList())
                            lHotH5Adapter = LRecyclerViewAdapter(hotH5Adapter)
                            val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                            lHotH5Adapter!!.addFooterView(footerView)
                        }
                        if (hotH5Adapter!!.isEmpty()) {
                            request()
                        }
                        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHotH5Adapter
                    } else {
                        if (null == newH5Adapter) {
                            newH5Adapter = GameRecommendNewAdapter(root.context!!, ArrayList())
                            lNewH5Adapter = LRecyclerViewAdapter(newH5Adapter)
                            val footerView = View.inflate(root.context, R.layout.layout_custom_footer, null)
                            lNewH5Adapter!!.addFooterView(footerView)
                        }
                        if (newH5Adapter!!.isEmpty()) {
                            request()
                        }
                        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewH5Adapter
                    }
                }
            }

        }

        // The LinearLayoutManager, DefaultItemAnimator, fixed size and empty view apply to
        // whichever wrapper is attached later, because the view itself is reused across all six
        // lists.
        root.findViewById<LRecyclerView>(R.id.lRlv).layoutManager = LinearLayoutManager(root.context!!)
        root.findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()
        root.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
        // Must match the default gameType 2 and sortType 1; otherwise the first reply would fill a
        // list that is not on screen.
        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lNewDiscountAdapter
        root.findViewById<LRecyclerView>(R.id.lRlv).setPullRefreshEnabled(true)
        // Paging is off; a list changes only by pull-to-refresh or a first visit, and each reply
        // replaces the whole list.
        root.findViewById<LRecyclerView>(R.id.lRlv).setLoadMoreEnabled(false)
        root.findViewById<LRecyclerView>(R.id.lRlv).setEmptyView(root.findViewById<ImageView>(R.id.ivEmpty))
        // Refresh expands the header and re-requests the current pair. The indicator stops in
        // onGameRecommendEvent when the reply arrives.
        root.findViewById<LRecyclerView>(R.id.lRlv).setOnRefreshListener {
            root.findViewById<ExpandLayout>(R.id.expandLayout).expand {

            }
            request()
        }
        root.findViewById<LRecyclerView>(R.id.lRlv).setLScrollListener(object : LRecyclerView.LScrollListener {
            override fun onScrollDown() {

            }

            // The first callback of a gesture anchors startPosition, and each later callback moves
            // endPosition. The header reacts only while scrolling, once the two differ by at least
            // 98dp in pixels. For example, with 98dp equal to 294px, start 0 and end 300 give 300,
            // which is at least 294, so an expanded header collapses. Start 300 and end 0 expand a
            // collapsed one.
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                if (startPosition == -1) {
                    startPosition = distanceY
                }
                endPosition = distanceY
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    if ((endPosition - startPosition) >= ConvertUtils.dp2px(98f)) {
                        if (root.findViewById<ExpandLayout>(R.id.expandLayout).isExpanded) {
                            root.findViewById<ExpandLayout>(R.id.expandLayout).collapse {

                            }
                            // Clearing the anchors makes the next callback start a fresh
                            // measurement, so one long gesture can toggle the header again only
                            // after another full 98dp.
                            startPosition = -1
                            endPosition = -1
                        }
                    } else if ((startPosition - endPosition) >= ConvertUtils.dp2px(98f)) {
                        // Expands only when collapsed, so repeated callbacks past the threshold do
                        // not call expand again.
                        if (!root.findViewById<ExpandLayout>(R.id.expandLayout).isExpanded) {
                            root.findViewById<ExpandLayout>(R.id.expandLayout).expand {

                            }
                            startPosition = -1
                            endPosition = -1
                        }
                    }
                }
            }

            override fun onScrollUp() {
            }

            // Stores the state for onScrolled's check. Returning to idle drops the anchors, so a
            // measurement never carries over from one gesture to the next.
            override fun onScrollStateChanged(state: Int) {
                this@GameRecommendFragment.state = state
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    startPosition = -1
                    endPosition = -1
                }
            }
        })
    }

    /**
     * Runs on the main thread, so it can touch the adapters and views directly. Routing uses
     * event.params: sortType 1 goes to a New adapter and any other value to a Hot adapter. A
     * gameType outside 1 to 3 changes no list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameRecommendEvent(event: GameRecommendEvent) {
        val data = event.data
        val params = event.params

        // An empty list empties the list it was asked for, and ends the refresh as any reply does.
        run {
            if (params.sortType == 1) {
                when (params.gameType) {
                    1 -> {
                        newBtAdapter!!.setAll(data.list)
                    }
                    2 -> {
                        newDiscountAdapter!!.setAll(data.list)
                    }
                    3 -> {
                        newH5Adapter!!.setAll(data.list)
                    }
                }
            } else {
                when (params.gameType) {
                    1 -> {
                        hotBtAdapter!!.setAll(data.list)
                    }
                    2 -> {
                        hotDiscountAdapter!!.setAll(data.list)
                    }
                    3 -> {
                        hotH5Adapter!!.setAll(data.list)
                    }
                }
            }
            // This ends the pull-refresh indicator.
            view!!.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(1)
            // Keeps the list in its no-more state, which matches load-more being disabled.
            view!!.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(true)
        }
    }

    /**
     * Registering here and unregistering in onStop means a reply posted while the fragment is
     * stopped is not delivered to it. That list stays as it was and is requested again only when
     * it is empty on a later selection.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
