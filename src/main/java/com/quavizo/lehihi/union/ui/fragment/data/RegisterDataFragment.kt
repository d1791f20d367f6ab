/*
 * Shows a paged list of registration records under sticky date-range headers, as one shared
 * fragment object. Requests go out through mFunctionManager.invokeFunHN, and the answers come back
 * as RegisterDataEvent on the main thread, so fields such as page, totalPage, dateType, startTime,
 * endTime, isAddMonth and state carry the paging context from a request to its reply. In the
 * default mode (state 1) the list starts with this month. Each time a page comes back short, it
 * moves on to last month and then to one further range, adding a new header section each time.
 * Search mode (state 3) loads a fixed range and pages by copying the saved search parameters.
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
import com.quavizo.lehihi.union.event.RegisterDataEvent
import com.quavizo.lehihi.union.model.bean.data.RegisterBean
import com.quavizo.lehihi.union.model.bean.data.RegisterHeaderBean
import com.quavizo.lehihi.union.model.funcParams.DataRegisterParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRegisterParams
import com.quavizo.lehihi.union.toLocaleTimeStr
import com.quavizo.lehihi.union.ui.adapter.DataRegisterAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.stick.StickyHeaderDecoration
import com.quavizo.lehihi.union.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_data_list_register.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException

@SuppressLint("ValidFragment", "StaticFieldLeak")
object RegisterDataFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_data_list_register

    /**
     * Holds mData for the rows and mHeaderData for one header per range section. The event handler
     * edits both lists directly and then calls notifyDataSetChanged once.
     */
    var registerAdapter: DataRegisterAdapter? = null

    lateinit var decorRegister: StickyHeaderDecoration
    /**
     * True while decorRegister is attached to lRlv. Every add or remove checks it first, so the
     * decoration is never attached twice or removed while absent.
     */
    var stickShow = false
    /**
     * Picks how onRegisterDataEvent merges a reply: 1 walks the date ranges, 3 is search, set by
     * search(), and 2 pages like 3 without switching ranges.
     */
    var state = 1
    /**
     * In mode 1 this counts loads since the last reset, not pages of one range: each load-more and
     * each range switch adds one. A value of 1 therefore marks the very first reply, which must
     * replace the list.
     */
    var totalPage = 1
    /**
     * Page sent with the next request; it goes back to 1 whenever the range changes.
     */
    var page = 1

    /**
     * Page size, sent as a string. The short-page checks in modes 2 and 3 compare against it, and
     * the 0..14 check in mode 1 matches it.
     */
    val pageCount = "15"
    var dateType = "3"
    var startTime = ""
    var endTime = ""
    /**
     * Set when a range switch has reset page to 1 without requesting it yet. The next load-more
     * then steps page back once, so page 1 of the new range is fetched and not skipped.
     */
    var isAddMonth = false
    var deviceFrom = 0//设备来源
    // The last search, asked again page by page when loading more
    var searchParams: SearchDataRegisterParams? = null

    override fun initData() {
        state = 1
        dateType = "3"// 0-今日，1-昨日，2-本周，3-本月，4-上月，5-其它（起始时间和结束时间），不填默认是3
        page = 1
        totalPage = 1
        isAddMonth = false
        deviceFrom = 0
        startTime = ""
        endTime = ""
        request()
    }

    /**
     * Sends the default-mode query with the current page, range and device filter; the reply
     * arrives later in onRegisterDataEvent.
     */
    fun request() {
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", DataRegisterParams(page.toString(), pageCount, dateType, startTime, endTime, deviceFrom))
    }

    override fun initView() {
        // Needs an attached fragment; onRegisterDataEvent and clearData also rely on this adapter
        // and on decorRegister being set here first.
        registerAdapter = DataRegisterAdapter(context!!, LayoutInflater.from(context))
        val lAdapter = LRecyclerViewAdapter(registerAdapter)
        // The decoration reads its headers from the same adapter that onRegisterDataEvent fills.
        decorRegister = StickyHeaderDecoration(registerAdapter)
        val footerView = View.inflate(context, R.layout.layout_data_footer, null)
        lAdapter.addFooterView(footerView)
        view!!.apply {
            lRlv.layoutManager = LinearLayoutManager(context!!)
            lRlv.setHasFixedSize(true)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.adapter = lAdapter
            lRlv.addItemDecoration(decorRegister)
            stickShow = true
            ivTop.setOnClickListener {
                lRlv.smoothScrollToPosition(0)
            }
            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
                override fun onScrollUp() {

                }

                override fun onScrollDown() {

                }

                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // The back-to-top button shows only once the reported vertical distance passes
                    // 3000, and hides again below that.
                    if (distanceY > 3000) {
                        ivTop.visibility = View.VISIBLE
                    } else {
                        ivTop.visibility = View.GONE
                    }

                }

                override fun onScrollStateChanged(state: Int) {

                }

            })
            lRlv.setPullRefreshEnabled(true)
            lRlv.setLoadMoreEnabled(true)
            lRlv.setOnLoadMoreListener {
                // In mode 1 each load-more raises totalPage, so later replies append rather than
                // replace.
                if (state == 1) {
                    totalPage++
                    if (isAddMonth) {
                        // Example: after a range switch page is 1 and isAddMonth is true, so this
                        // makes it 0 and the step below makes it 1, requesting page 1 of the new
                        // range.
                        page--
                        isAddMonth = false
                    }
                }
                // After the page step, search mode reuses the saved parameters with only the page
                // changed; the other modes go through request with the current range.
                page++
                if (state == 3) mFunctionManager.invokeFunHN("interface_fun_name_params_only", searchParams!!.copy(page = page.toString())) else request()
            }
            // Pull to refresh returns to the default mode from any mode, search included, and
            // restarts from page 1 of this month.
            lRlv.setOnRefreshListener {
                state = 1
                page = 1
                totalPage = 1
                dateType = "3"// 0-今日，1-昨日，2-本周，3-本月，4-上月，5-其它（起始时间和结束时间），不填默认是3
                startTime = ""
                endTime = ""
                deviceFrom = 0
                isAddMonth = false
                clearData()
                lRlv.setNoMore(false)
                request()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Replies reach onRegisterDataEvent only between onStart and onStop; unregistering in
        // onStop keeps the next onStart from registering twice, which EventBus rejects.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(ParseException::class)
    fun onRegisterDataEvent(event: RegisterDataEvent) {
        // A missing list counts as empty and a missing count as 0, so every branch below can run
        // without null checks.
        val list = event.list ?: ArrayList<RegisterBean>()
        val currentPage = event.page
        val count = event.count ?: 0
        // The header label is chosen from the event's type, not from the local dateType.
        val type = event.type
        when (state) {

            1->{
                if (list.isNotEmpty()) {
                    // First reply since a reset: the headers and rows are replaced, and the
                    // decoration is attached again if clearData removed it.
                    if (totalPage == 1) {
                        //create header bean
                        decorRegister.clearHeaderCache()
                        registerAdapter!!.mHeaderData.clear()
                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRegister)
                            stickShow = true
                        }
                        registerAdapter!!.mHeaderData.add(RegisterHeaderBean(when (type) {
                            "0" -> "今日 (" + DateUtils.getToday() + ")"
                            "1" -> "昨日 (" + DateUtils.getYesterday() + ")"
                            "2" -> "本周 (" + DateUtils.getThisWeekInterval() + ")"
                            "3" -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                            "4" -> "上月 (" + DateUtils.getLastMonthInterval() + ")"
                            "5" -> DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            else -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                        }, count))
                        registerAdapter!!.mData.clear()
                        registerAdapter!!.mData.addAll(list)
                    } else {
                        // Page 1 of a later range opens a new section: its header goes after the
                        // earlier ones and its rows after theirs. Later pages of the same range
                        // only append rows.
                        if (currentPage == "1") {
                            decorRegister.clearHeaderCache()
                            registerAdapter!!.mHeaderData.add(RegisterHeaderBean(when (type) {
                                "0" -> "今日 (" + DateUtils.getToday() + ")"
                                "1" -> "昨日 (" + DateUtils.getYesterday() + ")"
                                "2" -> "本周 (" + DateUtils.getThisWeekInterval() + ")"
                                "3" -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                                "4" -> "上月 (" + DateUtils.getLastMonthInterval() + ")"
                                "5" -> DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                                else -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                            }, count))
                        }
                        registerAdapter!!.mData.addAll(list)
                    }
                } else {
                    // An empty first page still adds a header with its count, so a range without
                    // records shows as an empty section. The old rows are dropped only when this
                    // is the first load.
                    if (currentPage == "1") {
                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRegister)
                            stickShow = true
                        }
                        if (totalPage == 1) {
                            registerAdapter!!.mData.clear()
                            registerAdapter!!.mHeaderData.clear()
                        }
                        decorRegister.clearHeaderCache()
                        registerAdapter!!.mHeaderData.add(RegisterHeaderBean(when (type) {
                            "0" -> "今日 (" + DateUtils.getToday() + ")"
                            "1" -> "昨日 (" + DateUtils.getYesterday() + ")"
                            "2" -> "本周 (" + DateUtils.getThisWeekInterval() + ")"
                            "3" -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                            "4" -> "上月 (" + DateUtils.getLastMonthInterval() + ")"
                            "5" -> DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            else -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                        }, count))
                    }
                }
                val listSize = list.size
                // A page shorter than 15 means the range is used up, so the walk moves on.
                // Example: 7 rows for this month sets dateType to "4", page to 1 and totalPage to
                // 2. If fewer than 10 rows are shown in all, page 1 of last month is requested at
                // once.
                if (listSize in 0..14) {
                    when (dateType) {
                        "3" -> {
                            dateType = "4"
                            page = 1
                            isAddMonth = true
                            totalPage++
                            if (registerAdapter!!.mData.size < 10) {
                                // Page 1 of the new range is asked for now, so the next load-more goes on to page 2.
                                isAddMonth = false
                                request()
                            }
                        }
                        "4" -> {
                            // A result of "-1" means there is no third range, so the list ends
                            // after last month.
                            if (DateUtils.getLastThirdMonthDate(false) != "-1") {
                                dateType = "5"
                                startTime = DateUtils.getLastThirdMonthDate()
                                endTime = DateUtils.getLastThirdMonthDate(false)
                                page = 1
                                isAddMonth = true
                                totalPage++
                                if (registerAdapter!!.mData.size < 10) {
                                    isAddMonth = false
                                    request()
                                }
                            } else view!!.lRlv.setNoMore(true)
                        }
                        "5" -> {
                            // The third range is the last one, so a short page there ends loading.
                            view!!.lRlv.setNoMore(true)
                        }
                        else -> {
                            view!!.lRlv.setNoMore(true)
                        }
                    }
                }
            }
            // Modes 2 and 3 use one fixed range: a short page ends loading instead of switching
            // ranges.
            2 -> {
                if (list.isNotEmpty()) {
                    if (currentPage == "1") {
                        decorRegister.clearHeaderCache()
                        registerAdapter!!.mHeaderData.clear()
                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRegister)
                            stickShow = true
                        }
                        registerAdapter!!.mHeaderData.add(RegisterHeaderBean(when (type) {
                            "0" -> "今日 (" + DateUtils.getToday() + ")"
                            "1" -> "昨日 (" + DateUtils.getYesterday() + ")"
                            "2" -> "本周 (" + DateUtils.getThisWeekInterval() + ")"
                            "3" -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                            "4" -> "上月 (" + DateUtils.getLastMonthInterval() + ")"
                            "5" -> DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            else -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                        }, count))
                        registerAdapter!!.mData.clear()
                        registerAdapter!!.mData.addAll(list)
                    } else {
                        registerAdapter!!.mData.addAll(list)
                    }
                    if (list.size < pageCount.toInt()) {
                        view!!.lRlv.setNoMore(true)
                    }
                } else {
                    // An empty first page removes the decoration and empties the list, but only
                    // while the decoration is attached. Either way the list is marked as having no
                    // more.
                    if (currentPage == "1") {
                        if (stickShow) {
                            view!!.lRlv.removeItemDecoration(decorRegister)
                            stickShow = false
                            registerAdapter!!.mData.clear()
                            decorRegister.clearHeaderCache()
                            registerAdapter!!.mHeaderData.clear()
                        }
                    }
                    view!!.lRlv.setNoMore(true)
                }
            }
            3 -> {
                if (list.isNotEmpty()) {
                    if (currentPage == "1") {
                        decorRegister.clearHeaderCache()
                        registerAdapter!!.mHeaderData.clear()
                        if (!stickShow) {
                            view!!.lRlv.addItemDecoration(decorRegister)
                            stickShow = true
                        }
                        registerAdapter!!.mHeaderData.add(RegisterHeaderBean(when (type) {
                            "0" -> "今日 (" + DateUtils.getToday() + ")"
                            "1" -> "昨日 (" + DateUtils.getYesterday() + ")"
                            "2" -> "本周 (" + DateUtils.getThisWeekInterval() + ")"
                            "3" -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                            "4" -> "上月 (" + DateUtils.getLastMonthInterval() + ")"
                            "5" -> DateUtils.removeTheSameYear(startTime.toLocaleTimeStr(), endTime.toLocaleTimeStr())
                            else -> "本月 (" + DateUtils.getThisMonthInterval() + ")"
                        }, count))
                        registerAdapter!!.mData.clear()
                        registerAdapter!!.mData.addAll(list)
                    } else {
                        registerAdapter!!.mData.addAll(list)
                    }
                    if (list.size < pageCount.toInt()) {
                        view!!.lRlv.setNoMore(true)
                    }
                } else {
                    // Same empty-result handling as mode 2, so an empty search shows a bare list
                    // with no header.
                    if (currentPage == "1") {
                        if (stickShow) {
                            view!!.lRlv.removeItemDecoration(decorRegister)
                            stickShow = false
                            decorRegister.clearHeaderCache()
                            registerAdapter!!.mData.clear()
                            registerAdapter!!.mHeaderData.clear()
                        }
                    }
                    view!!.lRlv.setNoMore(true)
                }
            }
        }
        // Runs for every mode once the lists are edited, ending the refresh or load-more spinner
        // and redrawing the list a single time.
        view!!.lRlv.refreshComplete(page)
        registerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Switches to search mode for the given tgid and appAccount over the range from
     * getLastThirdMonthDateStart up to now. It clears the current list before sending the first
     * page.
     */
    fun search(tgid: String, appAccount: String) {
        state = 3
        page = 1
        dateType = "5"
        startTime = DateUtils.getLastThirdMonthDateStart()
        endTime = DateUtils.getNow()
        totalPage = 1
        clearData()
        // Saved so that load-more can copy it with only the page changed.
        searchParams = SearchDataRegisterParams(page.toString(), pageCount, dateType, tgid, appAccount, startTime, endTime)
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", searchParams!!)
    }

    /**
     * Empties both adapter lists, resets the no-more footer and detaches the header decoration if
     * it is shown. The next first-page reply attaches it again.
     */
    fun clearData() {
        registerAdapter!!.mData.clear()
        registerAdapter!!.mHeaderData.clear()
        view!!.lRlv.setNoMore(false)
        if (stickShow) {
            view!!.lRlv.removeItemDecoration(decorRegister)
            decorRegister.clearHeaderCache()
            stickShow = false
        }

        registerAdapter!!.notifyDataSetChanged()
    }
}
