/*
 * Shows a server-opening schedule as nine lists, one for each pair of game type (BT 1, discount 2,
 * H5 3) and time type (today 1, tomorrow 2, history 3), all sharing the single LRecyclerView lRlv.
 * The tab bar sets gameType and the time radio group sets timeType; either switch builds that
 * pair's row adapter and footer-bearing wrapper on first use, fetches page 1 when the list is
 * empty, and attaches the wrapper to lRlv. request() sends the current gameType, timeType, page
 * and pageCount through mFunctionManager. Replies arrive as a ServerEvent on the main thread, and
 * onServerEvent uses the params carried in the event to replace (page 1) or append to the matching
 * adapter. Pull-to-refresh and load-more drive one page counter per list, and a scroll listener
 * collapses or expands expandLayout after about 98dp of scrolling in one direction.
 */
package com.quavizo.lehihi.union.ui.fragment.server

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
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.ServerEvent
import com.quavizo.lehihi.union.interf.impl.ShareListenerImpl
import com.quavizo.lehihi.union.model.bean.game.ServerBean
import com.quavizo.lehihi.union.model.funcParams.ServerDataParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.adapter.BtServerAdapter
import com.quavizo.lehihi.union.ui.adapter.DiscountServerAdapter
import com.quavizo.lehihi.union.ui.adapter.H5ServerAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.ShareDlg
import com.quavizo.lehihi.union.ui.widget.ExpandLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开服表
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
class OpenServerSheetFragment : BaseFragment() {
    /**
     * Inner row adapters, one per time/game pair; onServerEvent writes rows into these, never into
     * the wrappers. Each stays null until its pair is first shown, except todayDiscountAdapter,
     * which initView builds at once. After creation a field is never replaced, so rows survive
     * switching away and back.
     */
    var todayBtAdapter: BtServerAdapter? = null
    var tomorrowBtAdapter: BtServerAdapter? = null
    var todayDiscountAdapter: DiscountServerAdapter? = null
    var tomorrowDiscountAdapter: DiscountServerAdapter? = null
    var todayH5Adapter: H5ServerAdapter? = null
    var tomorrowH5Adapter: H5ServerAdapter? = null

    /**
     * Wrappers that add the custom footer view around the inner adapter of the same pair. These,
     * not the inner adapters, are what gets set on lRlv. Each is assigned in the same block that
     * creates its inner adapter, so the two are null or non-null together.
     */
    var lTodayBtAdapter: LRecyclerViewAdapter? = null
    var lTomorrowBtAdapter: LRecyclerViewAdapter? = null
    var lTodayDiscountAdapter: LRecyclerViewAdapter? = null
    var lTomorrowDiscountAdapter: LRecyclerViewAdapter? = null
    var lTodayH5Adapter: LRecyclerViewAdapter? = null
    var lTomorrowH5Adapter: LRecyclerViewAdapter? = null

    /**
     * History adapters follow the same lazy pattern; each is constructed with 3 as its third
     * argument, matching timeType 3.
     */
    var historyBtAdapter: BtServerAdapter? = null
    var historyDiscountAdapter: DiscountServerAdapter? = null
    var historyH5Adapter: H5ServerAdapter? = null

    /**
     * Wrappers for the three history lists, created alongside their inner adapters.
     */
    var lHistoryBtAdapter: LRecyclerViewAdapter? = null
    var lHistoryDiscountAdapter: LRecyclerViewAdapter? = null
    var lHistoryH5Adapter: LRecyclerViewAdapter? = null


    /**
     * Layout inflated for this fragment; it must contain iBtnAdd, ll, iBtnBack, tab, rgTime, lRlv,
     * ivEmpty and expandLayout, since the code looks up each of these ids with no null check.
     */
    override fun getLayoutId(): Int = R.layout.fragment_open_server_sheet

    override fun initData() {
        // The add button shows only while function 4 (this sheet) is not yet on the home menu. A
        // click asks addFunctions to add it and hides the button only if that returns true, so a
        // failed add leaves it visible for another try.
        val isShow = MainPresenter.checkFunctions(4L)
        if (isShow) {
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.GONE
        }else{
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).setOnClickListener {
                val isAdd = MainPresenter.addFunctions(4L)
                view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = if(isAdd){
                    View.GONE
                }else{
                    View.VISIBLE
                }
            }
        }
        // First fetch uses the defaults gameType 2, timeType 1 and page 1, so the reply fills
        // todayDiscountAdapter, the list that initView attaches to lRlv first.
        request()
    }

    /**
     * page is the one value sent with every request. The nine per-list counters below remember how
     * far each list has loaded and are copied into page on load-more.
     */
    var page = 1
    /**
     * Sent as the fourth ServerDataParams argument with every request and never changed in this
     * class.
     */
    var pageCount = 15

    /**
     * One counter per list, named after the list it counts (timeType × gameType).
     */
    var todayBtPage = 1
    /**
     * Counters survive tab and radio switches, so a list that was loaded to page 3, left and shown
     * again will ask for page 4 on its next load-more. Only pull-to-refresh sets a counter back to
     * 1.
     */
    var todayDiscountPage = 1
    var todayH5Page = 1
    var tomorrowBtPage = 1
    var tomorrowDiscountPage = 1
    var tomorrowH5Page = 1
    var historyBtPage = 1
    var historyDiscountPage = 1
    var historyH5Page = 1

    //游戏类型 1 BT 2 折扣 3 H5
    var gameType = 2
    //时间类型 1 今日 2 明日 3 历史
    var timeType = 1

    /**
     * 请求服务器
     */
    fun request() {
        // ServerDataParams is built from the field values at call time, so callers must set
        // gameType, timeType and page before calling. onServerEvent reads these same values back
        // from event.params to decide which adapter gets the rows.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", ServerDataParams(gameType, timeType, page, pageCount))
    }

    override fun initView() {
        // The today-discount pair is built eagerly because gameType 2 and timeType 1 are the
        // starting values and the discount tab is added as the selected one. The switch listeners
        // later check for null and skip building this pair again.
        todayDiscountAdapter = DiscountServerAdapter(context!!, mutableListOf(), 1)
        lTodayDiscountAdapter = LRecyclerViewAdapter(todayDiscountAdapter)
        val footer = View.inflate(context, R.layout.layout_custom_footer, null)
        lTodayDiscountAdapter!!.addFooterView(footer)

        // The non-null view is captured once here, and every listener below uses this local copy
        // instead of calling view!! again.
        val view = view!!

        // Tapping ll opens the share dialog with a ShareListenerImpl built from the host activity
        // and the value 1.
        view.findViewById<LinearLayout>(R.id.ll).setOnClickListener {
            ShareDlg.showShareDlg(view.context, ShareListenerImpl(activity!!, 1))
        }
        view.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {
            pop()
        }

        // The three tab labels are plain TextViews used as custom tab views; the listener restyles
        // them directly. Selected means #333333 bold, unselected means #666666 normal. tv1 starts
        // in the selected style because its tab is added as selected.
        val tv1 = TextView(view.context)
        tv1.text = "折扣游戏"
        tv1.textSize = 16f
        tv1.setTextColor(Color.parseColor("#333333"))
        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val tv2 = TextView(view.context)
        tv2.text = "BT游戏"
        tv2.textSize = 16f
        tv2.setTextColor(Color.parseColor("#666666"))
        tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        val tv3 = TextView(view.context)
        tv3.text = "H5游戏"
        tv3.textSize = 16f
        tv3.setTextColor(Color.parseColor("#666666"))
        tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        // The first tab is selected while being added, before the listener below is registered, so
        // that initial selection does not run onTabSelected. initView sets up the today-discount
        // list itself for that reason.
        view.findViewById<TabLayout>(R.id.tab).addTab(view.findViewById<TabLayout>(R.id.tab).newTab().setCustomView(tv1), true)
        view.findViewById<TabLayout>(R.id.tab).addTab(view.findViewById<TabLayout>(R.id.tab).newTab().setCustomView(tv2), false)
        view.findViewById<TabLayout>(R.id.tab).addTab(view.findViewById<TabLayout>(R.id.tab).newTab().setCustomView(tv3), false)

        view.findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            // Restores the grey, normal-weight style on the label of the tab that lost selection,
            // looked up by position.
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
                    2 -> {
                        tv3.setTextColor(Color.parseColor("#666666"))
                        tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A list is fetched below only while empty, so from its first page. The shared list
                // view may load more again for the list attached below.
                page = 1
                view.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(false)
                // Tab position does not equal gameType: position 0 is discount (2), 1 is BT (1), 2
                // is H5 (3). The inner when uses the current timeType, so the time filter is kept
                // when the game tab changes.
                when (tab!!.position) {
                    0 -> {
                        gameType = 2
                        tv1.setTextColor(Color.parseColor("#333333"))
                        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        when (timeType) {
                            1 -> {
                                if (todayDiscountAdapter == null) {
                                    todayDiscountAdapter = DiscountServerAdapter(view.context, mutableListOf(), 1)
                                    lTodayDiscountAdapter = LRecyclerViewAdapter(todayDiscountAdapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lTodayDiscountAdapter!!.addFooterView(footer)
                                }
                                // A list that already has rows is shown again as it is, with no
                                // request; only an empty list triggers a fetch of page 1.
                                if (todayDiscountAdapter!!.isEmpty()) {
                                    request()
                                }
                                // Attaching after request() works because the reply comes later
                                // through onServerEvent, which fills the adapter chosen by the
                                // echoed params, not whichever wrapper is attached to lRlv.
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayDiscountAdapter
                            }
                            // Tomorrow branch; same steps with the pair built using time value 2.
                            2 -> {
                                if (tomorrowDiscountAdapter == null) {
                                    tomorrowDiscountAdapter = DiscountServerAdapter(view.context, mutableListOf(), 2)
                                    lTomorrowDiscountAdapter = LRecyclerViewAdapter(tomorrowDiscountAdapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lTomorrowDiscountAdapter!!.addFooterView(footer)
                                }
                                if (tomorrowDiscountAdapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTomorrowDiscountAdapter
                            }
                            3 -> {
                                if (historyDiscountAdapter == null) {
                                    historyDiscountAdapter = DiscountServerAdapter(view.context, mutableListOf(), 3)
                                    lHistoryDiscountAdapter = LRecyclerViewAdapter(historyDiscountAdapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lHistoryDiscountAdapter!!.addFooterView(footer)
                                }
                                if (historyDiscountAdapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHistoryDiscountAdapter
                            }
                        }
                    }
                    // Second tab position maps to gameType 1, the BT lists.
                    1 -> {
                        gameType = 1
                        tv2.setTextColor(Color.parseColor("#333333"))
                        tv2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        when (timeType) {
                            1 -> {
                                if (todayBtAdapter == null) {
                                    todayBtAdapter = BtServerAdapter(view.context, mutableListOf(), 1)
                                    lTodayBtAdapter = LRecyclerViewAdapter(todayBtAdapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lTodayBtAdapter!!.addFooterView(footer)
                                }
                                if (todayBtAdapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayBtAdapter
                            }
                            2 -> {
                                if (tomorrowBtAdapter == null) {
                                    tomorrowBtAdapter = BtServerAdapter(view.context, mutableListOf(), 2)
                                    lTomorrowBtAdapter = LRecyclerViewAdapter(tomorrowBtAdapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lTomorrowBtAdapter!!.addFooterView(footer)
                                }
                                if (tomorrowBtAdapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTomorrowBtAdapter
                            }
                            3 -> {
                                if (historyBtAdapter == null) {
                                    historyBtAdapter = BtServerAdapter(view.context, mutableListOf(), 3)
                                    lHistoryBtAdapter = LRecyclerViewAdapter(historyBtAdapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lHistoryBtAdapter!!.addFooterView(footer)
                                }
                                if (historyBtAdapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHistoryBtAdapter
                            }
                        }
                    }

                    // Third tab position maps to gameType 3, the H5 lists.
                    2 -> {
                        gameType = 3
                        tv3.setTextColor(Color.parseColor("#333333"))
                        tv3.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        when (timeType) {
                            1 -> {
                                if (todayH5Adapter == null) {
                                    todayH5Adapter = H5ServerAdapter(view.context, mutableListOf(), 1)
                                    lTodayH5Adapter = LRecyclerViewAdapter(todayH5Adapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lTodayH5Adapter!!.addFooterView(footer)
                                }
                                if (todayH5Adapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayH5Adapter
                            }
                            2 -> {
                                if (tomorrowH5Adapter == null) {
                                    tomorrowH5Adapter = H5ServerAdapter(view.context, mutableListOf(), 2)
                                    lTomorrowH5Adapter = LRecyclerViewAdapter(tomorrowH5Adapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lTomorrowH5Adapter!!.addFooterView(footer)
                                }
                                if (tomorrowH5Adapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTomorrowH5Adapter
                            }
                            3 -> {
                                if (historyH5Adapter == null) {
                                    historyH5Adapter = H5ServerAdapter(view.context, mutableListOf(), 3)
                                    lHistoryH5Adapter = LRecyclerViewAdapter(historyH5Adapter)
                                    val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                    lHistoryH5Adapter!!.addFooterView(footer)
                                }
                                if (historyH5Adapter!!.isEmpty()) {
                                    request()
                                }
                                view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHistoryH5Adapter
                            }
                        }
                    }
                }
            }
        })

        // Time switch mirrors the tab switch: it keeps gameType and changes timeType. It resets
        // page to 1 and clears no-more before the when, so a checkedId outside the three radio ids
        // still does that and changes nothing else.
        view.findViewById<RadioGroup>(R.id.rgTime).setOnCheckedChangeListener { _, checkedId ->
            page = 1
            view.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(false)
            when (checkedId) {
                // Radio ids map to timeType as history 3, today 1, tomorrow 2. The order of the
                // branches does not follow the numbers.
                R.id.rbHistory -> {
                    timeType = 3
                    when (gameType) {
                        1 -> {
                            if (historyBtAdapter == null) {
                                historyBtAdapter = BtServerAdapter(view.context, mutableListOf(), 3)
                                lHistoryBtAdapter = LRecyclerViewAdapter(historyBtAdapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lHistoryBtAdapter!!.addFooterView(footer)
                            }
                            if (historyBtAdapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHistoryBtAdapter
                        }
                        2 -> {
                            if (historyDiscountAdapter == null) {
                                historyDiscountAdapter = DiscountServerAdapter(view.context, mutableListOf(), 3)
                                lHistoryDiscountAdapter = LRecyclerViewAdapter(historyDiscountAdapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lHistoryDiscountAdapter!!.addFooterView(footer)
                            }
                            if (historyDiscountAdapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHistoryDiscountAdapter
                        }
                        3 -> {
                            if (historyH5Adapter == null) {
                                historyH5Adapter = H5ServerAdapter(view.context, mutableListOf(), 3)
                                lHistoryH5Adapter = LRecyclerViewAdapter(historyH5Adapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lHistoryH5Adapter!!.addFooterView(footer)
                            }
                            if (historyH5Adapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lHistoryH5Adapter
                        }
                    }
                }
                R.id.rbToday -> {
                    timeType = 1
                    when (gameType) {
                        1 -> {
                            if (todayBtAdapter == null) {
                                todayBtAdapter = BtServerAdapter(view.context, mutableListOf(), 1)
                                lTodayBtAdapter = LRecyclerViewAdapter(todayBtAdapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lTodayBtAdapter!!.addFooterView(footer)
                            }
                            if (todayBtAdapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayBtAdapter
                        }
                        2 -> {
                            if (todayDiscountAdapter == null) {
                                todayDiscountAdapter = DiscountServerAdapter(view.context, mutableListOf(), 1)
                                lTodayDiscountAdapter = LRecyclerViewAdapter(todayDiscountAdapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lTodayDiscountAdapter!!.addFooterView(footer)
                            }
                            if (todayDiscountAdapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayDiscountAdapter
                        }
                        3 -> {
                            if (todayH5Adapter == null) {
                                todayH5Adapter = H5ServerAdapter(view.context, mutableListOf(), 1)
                                lTodayH5Adapter = LRecyclerViewAdapter(todayH5Adapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lTodayH5Adapter!!.addFooterView(footer)
                            }
                            if (todayH5Adapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayH5Adapter
                        }
                    }
                }
                R.id.rbTomorrow -> {
                    timeType = 2
                    when (gameType) {
                        1 -> {
                            if (tomorrowBtAdapter == null) {
                                tomorrowBtAdapter = BtServerAdapter(view.context, mutableListOf(), 2)
                                lTomorrowBtAdapter = LRecyclerViewAdapter(tomorrowBtAdapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lTomorrowBtAdapter!!.addFooterView(footer)
                            }
                            if (tomorrowBtAdapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTomorrowBtAdapter
                        }
                        2 -> {
                            if (tomorrowDiscountAdapter == null) {
                                tomorrowDiscountAdapter = DiscountServerAdapter(view.context, mutableListOf(), 2)
                                lTomorrowDiscountAdapter = LRecyclerViewAdapter(tomorrowDiscountAdapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lTomorrowDiscountAdapter!!.addFooterView(footer)
                            }
                            if (tomorrowDiscountAdapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTomorrowDiscountAdapter
                        }
                        3 -> {
                            if (tomorrowH5Adapter == null) {
                                tomorrowH5Adapter = H5ServerAdapter(view.context, mutableListOf(), 2)
                                lTomorrowH5Adapter = LRecyclerViewAdapter(tomorrowH5Adapter)
                                val footer = View.inflate(view.context, R.layout.layout_custom_footer, null)
                                lTomorrowH5Adapter!!.addFooterView(footer)
                            }
                            if (tomorrowH5Adapter!!.isEmpty()) {
                                request()
                            }
                            view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTomorrowH5Adapter
                        }
                    }
                }
            }
        }

        // lRlv is configured once here and then shared by all nine lists; switching only swaps its
        // adapter.
        view.findViewById<LRecyclerView>(R.id.lRlv).layoutManager = LinearLayoutManager(view.context!!)
        view.findViewById<LRecyclerView>(R.id.lRlv).itemAnimator = DefaultItemAnimator()
        view.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)

        // Matches the initial state: the discount tab is selected and timeType is 1.
        view.findViewById<LRecyclerView>(R.id.lRlv).adapter = lTodayDiscountAdapter

        view.findViewById<LRecyclerView>(R.id.lRlv).setPullRefreshEnabled(true)
        view.findViewById<LRecyclerView>(R.id.lRlv).setLoadMoreEnabled(true)
        // ivEmpty is registered as lRlv's empty view through setEmptyView.
        view.findViewById<LRecyclerView>(R.id.lRlv).setEmptyView(view.findViewById<ImageView>(R.id.ivEmpty))

        // Refresh acts only on the list given by the current timeType and gameType; the other
        // eight counters are left as they are.
        view.findViewById<LRecyclerView>(R.id.lRlv).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // 下拉刷新：当前列表从第一页重新加载
                when (timeType) {
                    1 -> {
                        when (gameType) {
                            1 -> todayBtPage = 1
                            2 -> todayDiscountPage = 1
                            3 -> todayH5Page = 1
                        }
                    }
                    2 -> {
                        when (gameType) {
                            1 -> tomorrowBtPage = 1
                            2 -> tomorrowDiscountPage = 1
                            3 -> tomorrowH5Page = 1
                        }
                    }
                    3 -> {
                        when (gameType) {
                            1 -> historyBtPage = 1
                            2 -> historyDiscountPage = 1
                            3 -> historyH5Page = 1
                        }
                    }
                }
                // page must be 1 so that onServerEvent takes the setAll path and replaces the rows
                // instead of appending them.
                page = 1
                // A refresh also reopens the collapsed expandLayout, in case the scroll listener
                // collapsed it.
                if (!view.findViewById<ExpandLayout>(R.id.expandLayout).isExpanded) {
                    view.findViewById<ExpandLayout>(R.id.expandLayout).expand {}
                }
                request()
            }
        })
        // Load-more reaches only the list attached to lRlv, which is the one given by the current
        // timeType and gameType, so the matching counter is the one advanced.
        view.findViewById<LRecyclerView>(R.id.lRlv).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Pre-increment: the counter advances before it is copied, so the first load-more
                // after page 1 asks for page 2 (todayDiscountPage goes from 1 to 2 and page
                // becomes 2). Nothing here rolls the counter back if the request brings no rows.
                when (timeType) {
                    1 -> {
                        when (gameType) {
                            1 -> page = ++todayBtPage
                            2 -> page = ++todayDiscountPage
                            3 -> page = ++todayH5Page
                        }
                    }
                    2 -> {
                        when (gameType) {
                            1 -> page = ++tomorrowBtPage
                            2 -> page = ++tomorrowDiscountPage
                            3 -> page = ++tomorrowH5Page
                        }
                    }
                    3 -> {
                        when (gameType) {
                            1 -> page = ++historyBtPage
                            2 -> page = ++historyDiscountPage
                            3 -> page = ++historyH5Page
                        }
                    }
                }
                request()
            }
        })

        // Collapses expandLayout after enough scrolling one way and expands it after enough the
        // other way, measured from the first distanceY seen since the last reset.
        view.findViewById<LRecyclerView>(R.id.lRlv).setLScrollListener(object : LRecyclerView.LScrollListener {
            override fun onScrollDown() {}
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // -1 marks that no start has been recorded, so the first onScrolled after a reset
                // takes the current distanceY as the start.
                if (startPosition == -1) {
                    startPosition = distanceY
                }

                endPosition = distanceY
                // Only reacts while a scroll is in progress, because startPosition and endPosition
                // are cleared whenever the state returns to idle, so the 98dp must be covered
                // within one non-idle run.
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: at a density of 3, dp2px(98F) is 294px. A start of 0 and an end of
                    // 300 gives 300 - 0 >= 294, so the layout collapses. An end of 200 does
                    // nothing.
                    if ((endPosition - startPosition) >= ConvertUtils.dp2px(98F)) {
                        if (view.findViewById<ExpandLayout>(R.id.expandLayout).isExpanded) {
                            view.findViewById<ExpandLayout>(R.id.expandLayout).collapse {}

                            // Resetting both marks makes the next onScrolled record a fresh start,
                            // so a further toggle needs another 98dp counted from this point.
                            startPosition = -1
                            endPosition = -1
                        }
                    } else if ((startPosition - endPosition) >= ConvertUtils.dp2px(98F)) {
                        if (!view.findViewById<ExpandLayout>(R.id.expandLayout).isExpanded) {
                            view.findViewById<ExpandLayout>(R.id.expandLayout).expand {}

                            startPosition = -1
                            endPosition = -1
                        }
                    }

                }
            }

            override fun onScrollUp() {}

            override fun onScrollStateChanged(newState: Int) {
                state = newState

                // Going idle clears both marks, so the distance from one gesture is not carried
                // over to the next.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    startPosition = -1
                    endPosition = -1
                }
            }
        })

    }

    /**
     * state starts at RecyclerView.SCROLL_STATE_IDLE, so onScrolled changes nothing until a
     * scroll-state change arrives.
     */
    var state: Int = RecyclerView.SCROLL_STATE_IDLE
    /**
     * -1 means no start is recorded yet; any other value is a distanceY taken from onScrolled.
     */
    var startPosition: Int = -1
    /**
     * Latest distanceY from onScrolled, compared against startPosition to measure movement.
     */
    var endPosition: Int = -1

    /**
     * Delivered on the main thread, which allows the view and adapter calls below. This subscriber
     * is the reason register() in onStart succeeds for this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerEvent(event: ServerEvent) {

        val data = event.data
        val params = event.params

        // The page is taken from the params that travel with the event, not from the page field. A
        // reply that arrives after page was reset by a switch is still recognised as a later page.
        val requestPage = params.page

        // A null list is handled the same as an empty one.
        val list: MutableList<ServerBean> = data.list ?: mutableListOf()

        // An empty result, even for page 1, leaves the adapter's rows as they were and turns on
        // the no-more state of lRlv, which is shared by whichever list is attached until the next
        // switch.
        if (list.isEmpty()) {
            // The empty branch passes the current page field to refreshComplete, while the
            // non-empty branch passes 1.
            view!!.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(page)
            view!!.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(true)
        } else {
            // Routing uses the echoed params, not the current fields, so rows for a list the user
            // has since left still go into that list's own adapter.
            when (params.timeType) {
                1 -> {
                    when (params.gameType) {
                        1 -> {
                            // Page 1 replaces all rows, as needed after a refresh or first load;
                            // any other page appends. For example, today-BT page 2 with 15 rows
                            // adds them after the existing ones.
                            if (requestPage == 1) {
                                todayBtAdapter!!.setAll(list)
                            } else {
                                todayBtAdapter!!.addAll(list)
                            }
                        }
                        2 -> {
                            if (requestPage == 1) {
                                todayDiscountAdapter!!.setAll(list)
                            } else {
                                todayDiscountAdapter!!.addAll(list)
                            }
                        }
                        3 -> {
                            if (requestPage == 1) {
                                todayH5Adapter!!.setAll(list)
                            } else {
                                todayH5Adapter!!.addAll(list)
                            }
                        }
                    }
                }
                2 -> {
                    when (params.gameType) {
                        1 -> {
                            if (requestPage == 1) {
                                tomorrowBtAdapter!!.setAll(list)
                            } else {
                                tomorrowBtAdapter!!.addAll(list)
                            }
                        }
                        2 -> {
                            if (requestPage == 1) {
                                tomorrowDiscountAdapter!!.setAll(list)
                            } else {
                                tomorrowDiscountAdapter!!.addAll(list)
                            }
                        }
                        3 -> {
                            if (requestPage == 1) {
                                tomorrowH5Adapter!!.setAll(list)
                            } else {
                                tomorrowH5Adapter!!.addAll(list)
                            }
                        }
                    }
                }
                3 -> {
                    when (params.gameType) {
                        1 -> {
                            if (requestPage == 1) {
                                historyBtAdapter!!.setAll(list)
                            } else {
                                historyBtAdapter!!.addAll(list)
                            }
                        }
                        2 -> {
                            if (requestPage == 1) {
                                historyDiscountAdapter!!.setAll(list)
                            } else {
                                historyDiscountAdapter!!.addAll(list)
                            }
                        }
                        3 -> {
                            if (requestPage == 1) {
                                historyH5Adapter!!.setAll(list)
                            } else {
                                historyH5Adapter!!.addAll(list)
                            }
                        }
                    }
                }
            }
            // Ends the refresh or load-more indicator on lRlv after rows were applied to an
            // adapter.
            view!!.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(1)
        }

    }

    override fun onStart() {
        super.onStart()
        // ServerEvent is handled only between onStart and onStop, while this registration is
        // active.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregisters in the stop callback that pairs with the register call in onStart, so this
        // fragment is never registered twice.
        EventBus.getDefault().unregister(this)
    }

}
