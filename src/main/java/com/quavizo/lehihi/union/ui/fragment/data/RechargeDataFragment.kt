/*
 * Shows a paged recharge list with sticky date-range headers, kept as a singleton fragment whose
 * fields hold all paging and range state. initData and pull-to-refresh reset those fields to page
 * 1 of the current month and call request. Load-more advances page, and search switches to state 3
 * with a fixed range and stored searchParams. Each reply is handled in onRechargeDataEvent on the
 * main thread while the fragment is started, and that handler fills rechargeAdapter's mData rows
 * and mHeaderData headers according to state. In state 1, a short page makes the handler step back
 * to an older date range, so one list can hold several ranges, each under its own header.
 */
package com.quavizo.lehihi.union.ui.fragment.data

import android.annotation.SuppressLint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.RechargeDataEvent
import com.quavizo.lehihi.union.model.bean.data.RechargeHeaderBean
import com.quavizo.lehihi.union.model.funcParams.DataRechargeParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRechargeParams
import com.quavizo.lehihi.union.toLocaleTimeStr
import com.quavizo.lehihi.union.ui.adapter.DataRechargeAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.stick.StickyHeaderDecoration
import com.quavizo.lehihi.union.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_data_list_recharge.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException

/**
 * Being an object, there is one instance whose fields outlive any single view; initView reassigns
 * the view-bound fields (rechargeAdapter, decorRecharge) each time it runs.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object RechargeDataFragment : BaseFragment() {

    /**
     * Created in initView; the handlers below dereference it with !!, so initView must run before
     * any reply, search or clearData call.
     */
    var rechargeAdapter: DataRechargeAdapter? = null
    /**
     * Attached to lRlv only while stickShow is true; every add and remove below updates stickShow
     * with it so the two stay in step.
     */
    lateinit var decorRecharge: StickyHeaderDecoration

    var state = 1//1-默认 3-搜索
    /**
     * In state 1 this counts loads since the last reset (first page, load-mores and range
     * switches), and the value 1 makes a reply replace the list instead of appending.
     */
    var totalPage = 1
    var page = 1
    /**
     * Sent as the page size, and also used as the threshold: a reply with fewer than
     * pageCount.toInt() rows (15) means the current range has no more pages.
     */
    val pageCount = "15"

    var dateType = "3"//查询时间,默认本月查询
    /**
     * Sent with every request and read for the type "5" header title; left empty unless a type "5"
     * range is set.
     */
    var startTime = ""
    var endTime = ""

    /**
     * Sent as-is in DataRechargeParams and reset to 0 on init and refresh.
     */
    var game_type = 0

    /**
     * True while decorRecharge is added to lRlv.
     */
    var stickShow = false

    var isAddMonth = false//是否需要添加其他月
    // The last search, asked again page by page when loading more
    var searchParams: SearchDataRechargeParams? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_data_list_recharge
    }


    /**
     * Resets paging and range to page 1 of this month and sends the first request without clearing
     * the adapter; the first state-1 reply with totalPage 1 then replaces mData and mHeaderData,
     * whether or not it has rows.
     */
    override fun initData() {

        state = 1
        dateType = "3"//查询时间,默认本月查询
        page = 1
        totalPage = 1

        isAddMonth = false
        game_type = 0

        startTime = ""
        endTime = ""

        request()
    }

    /**
     * Builds the params from the fields at call time, so page, dateType and the range must already
     * be set; search pages go through searchParams instead.
     */
    fun request(){
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            DataRechargeParams(page.toString(), pageCount, dateType, startTime, endTime, game_type)
        )
    }



    override fun initView() {
        // context
        val context = context!!
        val layoutInflater = LayoutInflater.from(context)

        // The adapter keeps two lists, mData for rows and mHeaderData for the headers, and the
        // handlers below edit them directly before calling notifyDataSetChanged.
        rechargeAdapter = DataRechargeAdapter(context, layoutInflater)
        rechargeAdapter?.let {
            val lAdapter = LRecyclerViewAdapter(it)
            decorRecharge = StickyHeaderDecoration(it)
            // The decoration is added to the list a few lines below, so the flag starts true here.
            stickShow = true

            val footer = View.inflate(context, R.layout.layout_data_footer, null)
            lAdapter.addFooterView(footer)

            val root = view!!
            val mRecyclerView = root.lRlv

            mRecyclerView.layoutManager = LinearLayoutManager(root.context!!)
            mRecyclerView.setHasFixedSize(true)
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            mRecyclerView.adapter = lAdapter
            // Index 0 places this decoration before any other the list may have.
            mRecyclerView.addItemDecoration(decorRecharge,0)
            mRecyclerView.setPullRefreshEnabled(true)
            mRecyclerView.setLoadMoreEnabled(true)
            // Refresh returns to the same starting point as initData, but also empties the list
            // and re-enables load-more before asking again.
            mRecyclerView.setOnRefreshListener {
                state = 1
                page = 1
                totalPage = 1
                //重置--
                this.dateType = "3"
                this.game_type = 0
                this.startTime = ""
                this.endTime = ""
                isAddMonth = false

                // clearData also detaches the decoration; the next reply for page 1 attaches it
                // again.
                clearData()

                mRecyclerView.setNoMore(false)

                request()
            }
            // The next-page number depends on the state. In state 1, totalPage counts loads since
            // the last reset; it is not a server page total. When the previous response moved to
            // an older month (isAddMonth) without asking for it at once, page was already set to
            // 1, so the decrement and increment leave it at 1. The new range therefore starts at
            // page 1 instead of page 2.
            mRecyclerView.setOnLoadMoreListener {

                if (state == 1) {
                    totalPage++
                    if (isAddMonth) {
                        isAddMonth = false
                        --page
                    }
                }
                ++page

                // Search pages reuse searchParams with only page replaced, so the range and
                // filters stay those of the original search.
                if (state == 3) mFunctionManager.invokeFunHN("interface_fun_name_params_only", searchParams!!.copy(page = page.toString())) else request()
            }

            root.ivTop.setOnClickListener { mRecyclerView.smoothScrollToPosition(0) }
            mRecyclerView.setLScrollListener(object : LRecyclerView.LScrollListener {
                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // The back-to-top button is shown only while distanceY exceeds 3000 and is
                    // hidden otherwise.
                    if (distanceY > 3000) {
                        root.ivTop.visibility = View.VISIBLE
                    } else {
                        root.ivTop.visibility = View.GONE
                    }
                }

                override fun onScrollUp() {

                }

                override fun onScrollDown() {

                }

                override fun onScrollStateChanged(newState: Int) {}
            })
        }
    }


    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so replies posted while stopped are not
        // delivered to this fragment.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Merges one reply into the adapter according to state; MAIN thread mode lets it touch the
     * views directly. A missing list, count or total defaults to an empty list, 0 or "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(ParseException::class)
    fun onRechargeDataEvent(event: RechargeDataEvent) {
        val data = event.data
        var list = data.list ?: ArrayList()
        val dataPage = event.page
        val count = data.count ?: 0
        // The header title follows the type carried by the reply, not the current dateType field.
        val type = event.type//请求数据类型
        val payTotal = data.pay_total ?: "0"
        val shareTotal = data.share_total ?: "0"

        when (state) {
            1 -> {//默认
                if (list.isNotEmpty()) {//有数据
                    // totalPage 1 means this is the first load since a reset, so headers and rows
                    // are replaced rather than appended to.
                    if (totalPage == 1) {//第一页
                        decorRecharge.clearHeaderCache()
                        rechargeAdapter!!.mHeaderData.clear()

                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRecharge)
                            stickShow = true
                        }

                        // For type "5" the title is built from startTime and endTime, which hold
                        // the range that was last requested.
                        val titleStr = when (type) {
                            "0" -> {
                                "今日 (${DateUtils.getToday()})"
                            }
                            "1" -> {
                                "昨日 (${DateUtils.getYesterday()})"
                            }
                            "2" -> {
                                "本周 (${DateUtils.getThisWeekInterval()})"
                            }
                            "3" -> {
                                "本月 (${DateUtils.getThisMonthInterval()})"
                            }
                            "4" -> {
                                "上月 (${DateUtils.getLastMonthInterval()})"
                            }
                            "5" -> {
                                DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            }
                            else -> {
                                "本月" + " (${DateUtils.getThisMonthInterval()})"
                            }
                        }
                        rechargeAdapter!!.mHeaderData.add(RechargeHeaderBean(titleStr, payTotal, shareTotal, count))

                        rechargeAdapter!!.mData.clear()
                        rechargeAdapter!!.mData.addAll(list)

                    } else {//页码大于1时
                        // A later load at page 1 starts a newly switched range, so it gets its own
                        // header, while later pages only append rows. Example: this month returns
                        // 15 rows, then 8 on page 2 (totalPage 2). The short page switches to type
                        // "4" with totalPage 3, and since mData already has 23 rows the handler
                        // waits. The next load-more makes totalPage 4 and page 1, and that reply
                        // arrives here with dataPage "1".
                        if (dataPage == "1") {
                            // The header cache is cleared whenever mHeaderData changes.
                            decorRecharge.clearHeaderCache()
                            val titleStr = when (type) {
                                "0" -> {
                                    "今日 (${DateUtils.getToday()})"
                                }
                                "1" -> {
                                    "昨日 (${DateUtils.getYesterday()})"
                                }
                                "2" -> {
                                    "本周 (${DateUtils.getThisWeekInterval()})"
                                }
                                "3" -> {
                                    "本月 (${DateUtils.getThisMonthInterval()})"
                                }
                                "4" -> {
                                    "上月 (${DateUtils.getLastMonthInterval()})"
                                }
                                "5" -> {
                                    DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                                }
                                else -> {
                                    "本月" + " (${DateUtils.getThisMonthInterval()})"
                                }
                            }
                            rechargeAdapter!!.mHeaderData.add(RechargeHeaderBean(titleStr, payTotal, shareTotal, count))
                        }
                        rechargeAdapter!!.mData.addAll(list)
                    }
                } else {//没有数据
                    // An empty first page of a range still gets a header with the reply's count
                    // and totals, so each range tried stays visible.
                    if (dataPage == "1") {
                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRecharge)
                            stickShow = true
                        }

                        // On the very first load, an empty reply also replaces whatever was shown
                        // before.
                        if (totalPage == 1) {
                            rechargeAdapter!!.mData.clear()
                            decorRecharge.clearHeaderCache()
                            rechargeAdapter!!.mHeaderData.clear()
                        }

                        decorRecharge.clearHeaderCache()

                        val titleStr = when (type) {
                            "0" -> {
                                "今日 (${DateUtils.getToday()})"
                            }
                            "1" -> {
                                "昨日 (${DateUtils.getYesterday()})"
                            }
                            "2" -> {
                                "本周 (${DateUtils.getThisWeekInterval()})"
                            }
                            "3" -> {
                                "本月 (${DateUtils.getThisMonthInterval()})"
                            }
                            "4" -> {
                                "上月 (${DateUtils.getLastMonthInterval()})"
                            }
                            "5" -> {
                                DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            }
                            else -> {
                                "本月" + " (${DateUtils.getThisMonthInterval()})"
                            }
                        }
                        rechargeAdapter!!.mHeaderData.add(RechargeHeaderBean(titleStr, payTotal, shareTotal, count))

                    }
                }

                //-----------------------------------------
                val listSize = list.size
                // A page shorter than pageCount rows means the current range is used up, so
                // state 1 falls back to an older range: this month "3", then last month "4", then
                // the range "5" from the two getLastThirdMonthDate() calls.
                // isAddMonth and totalPage++ mark the switch, so the next response is appended
                // under a new header instead of replacing the list.
                if (listSize < pageCount.toInt()) {
                    if (dateType == "3") {//本月没有数据，获取上月数据
                        dateType = "4"
                        page = 1
                        isAddMonth = true
                        totalPage++
                        if (rechargeAdapter!!.mData.size < 10) {
                            // Page 1 of the new range is asked for now, so the next load-more goes on to page 2.
                            isAddMonth = false
                            request()
                        }

                    } else if (dateType == "4") {//上月没有数据,获取上上个月数据
                        // A result of "-1" from getLastThirdMonthDate(false) ends the fallback: no
                        // older range is requested and load-more stops.
                        if (DateUtils.getLastThirdMonthDate(false) != "-1") {//上上个月
                            dateType = "5"
                            startTime = DateUtils.getLastThirdMonthDate()
                            endTime = DateUtils.getLastThirdMonthDate(false)
                            page = 1
                            isAddMonth = true
                            totalPage++
                            if (rechargeAdapter!!.mData.size < 10) {
                                isAddMonth = false
                                request()
                            }
                        } else {//无更多数据
                            view!!.lRlv.setNoMore(true)
                        }

                    } else if (dateType == "5") {//无更多数据
                        view!!.lRlv.setNoMore(true)
                    } else {
                        view!!.lRlv.setNoMore(true)
                    }
                }

            }
            // Page 1 with rows replaces headers and rows under one header, and later pages append.
            // An empty reply for page 1 detaches the decoration and empties the list, and any
            // empty reply stops load-more.
            2 -> {
                if (list.isNotEmpty()) {
                    if (dataPage == "1") {
                        decorRecharge.clearHeaderCache()
                        rechargeAdapter!!.mHeaderData.clear()

                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRecharge)
                            stickShow = true
                        }

                        val titleStr = when (type) {
                            "0" -> {
                                "今日 (${DateUtils.getToday()})"
                            }
                            "1" -> {
                                "昨日 (${DateUtils.getYesterday()})"
                            }
                            "2" -> {
                                "本周 (${DateUtils.getThisWeekInterval()})"
                            }
                            "3" -> {
                                "本月 (${DateUtils.getThisMonthInterval()})"
                            }
                            "4" -> {
                                "上月 (${DateUtils.getLastMonthInterval()})"
                            }
                            "5" -> {
                                DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            }
                            else -> {
                                "本月" + " (${DateUtils.getThisMonthInterval()})"
                            }
                        }
                        rechargeAdapter!!.mHeaderData.add(RechargeHeaderBean(titleStr, payTotal, shareTotal, count))

                        rechargeAdapter!!.mData.clear()
                        rechargeAdapter!!.mData.addAll(list)
                    } else {
                        rechargeAdapter!!.mData.addAll(list)
                    }

                    //隐藏加载更多
                    if (list.size < pageCount.toInt()) {
                        view!!.lRlv.setNoMore(true)
                    }
                } else {//page =1,没有数据，且有分割块
                    if (dataPage == "1" && stickShow) {
                        view!!.lRlv.removeItemDecoration(decorRecharge)
                        stickShow = false
                        rechargeAdapter!!.mData.clear()
                        rechargeAdapter!!.mHeaderData.clear()
                    }
                    view!!.lRlv.setNoMore(true)
                }
            }
            // Handled like state 2, except that an empty first page also clears the header cache;
            // no range fallback happens while searching.
            3 -> {//搜索
                if (list.isNotEmpty()) {
                    if (dataPage == "1") {
                        decorRecharge.clearHeaderCache()
                        rechargeAdapter!!.mHeaderData.clear()

                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRecharge)
                            stickShow = true
                        }

                        val titleStr = when (type) {
                            "0" -> {
                                "今日 (${DateUtils.getToday()})"
                            }
                            "1" -> {
                                "昨日 (${DateUtils.getYesterday()})"
                            }
                            "2" -> {
                                "本周 (${DateUtils.getThisWeekInterval()})"
                            }
                            "3" -> {
                                "本月 (${DateUtils.getThisMonthInterval()})"
                            }
                            "4" -> {
                                "上月 (${DateUtils.getLastMonthInterval()})"
                            }
                            "5" -> {
                                DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            }
                            else -> {
                                "本月" + " (${DateUtils.getThisMonthInterval()})"
                            }
                        }
                        rechargeAdapter!!.mHeaderData.add(RechargeHeaderBean(titleStr, payTotal, shareTotal, count))

                        rechargeAdapter!!.mData.clear()
                        rechargeAdapter!!.mData.addAll(list)
                    } else {
                        rechargeAdapter!!.mData.addAll(list)
                    }

                    if (list.size < pageCount.toInt()) {
                        view!!.lRlv.setNoMore(true)
                    }
                } else {//page =1,没有数据，且有分割块
                    if (dataPage == "1" && stickShow) {
                        view!!.lRlv.removeItemDecoration(decorRecharge)
                        stickShow = false
                        decorRecharge.clearHeaderCache()
                        rechargeAdapter!!.mData.clear()
                        rechargeAdapter!!.mHeaderData.clear()
                    }
                    view!!.lRlv.setNoMore(true)
                }

            }
        }
        // Runs after every state branch to end the refresh or load-more in progress, passing the
        // current page, which may have been reset to 1 by a range switch.
        view!!.lRlv.refreshComplete(page)
        rechargeAdapter!!.notifyDataSetChanged()
    }

    /**
     * 搜索
     */
    fun search(tgid: String, appAccount: String, gameName: String) {
        // A search always covers getLastThirdMonthDateStart() to now as type "5". It starts from a
        // cleared list and sends its own params instead of calling request.
        state = 3

        page = 1
        this.dateType = "5"
        this.startTime = DateUtils.getLastThirdMonthDateStart()
        this.endTime = DateUtils.getNow()
        totalPage = 1

        clearData()

        // Stored so that load-more can copy it with a new page number.
        searchParams = SearchDataRechargeParams(page.toString(), pageCount, dateType, tgid, appAccount, gameName, startTime, endTime)
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", searchParams!!)
    }

    /**
     * Empties rows and headers, re-enables load-more, detaches the decoration if it is attached,
     * then redraws. It needs the view and adapter set up by initView.
     */
    fun clearData(){
        rechargeAdapter!!.mData.clear()
        rechargeAdapter!!.mHeaderData.clear()
        view!!.lRlv.setNoMore(false)

        if (stickShow) {
            view!!.lRlv.removeItemDecoration(decorRecharge)
            decorRecharge.clearHeaderCache()
            stickShow = false
        }
        rechargeAdapter!!.notifyDataSetChanged()
    }



}
