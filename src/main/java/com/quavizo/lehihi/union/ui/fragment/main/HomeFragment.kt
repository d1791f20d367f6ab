/*
 * A single, process-wide home screen shows the user's VIP badge, channel ID and three earnings
 * figures, a five-column grid of function shortcuts, and a banner for the newest unread notice.
 * initData reads the stored user, builds the one shared adapter over mdatas, then asks
 * mFunctionManager for home data and the function list, while initView paints the stored fields
 * and wires clicks, refresh and the banner. Earnings come back later as a HomeEvent and are
 * repainted masked or plain according to openEyes. Menu and login events reach it only between
 * onStart and onStop, while it is registered on EventBus.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.HomeEvent
import com.quavizo.lehihi.union.event.MenuEvent
import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.model.bean.FunctionBean
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo
import com.quavizo.lehihi.union.model.bean.notice.NewsInfo_
import com.quavizo.lehihi.union.model.funcParams.StringParams
import com.quavizo.lehihi.union.ui.adapter.FunctionsAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.fragment.MainFragment
import com.quavizo.lehihi.union.utils.NumToStringUtils
import com.quavizo.lehihi.union.utils.UserUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能及首页
 */
@SuppressLint("ValidFragment","StaticFieldLeak")
object HomeFragment : BaseFragment() {

    /**
     * Backing list handed to the adapter when it is first built; because this is an object, the
     * list and the adapter outlive any one view.
     */
    val mdatas: MutableList<FunctionBean> = arrayListOf()
    var adapter: FunctionsAdapter? = null

    /**
     * True while the real figures are on screen; read by onHomeEvent so fresh data keeps the
     * current masked or plain state.
     */
    var openEyes = true
    /**
     * Set to true in initView once the header and buttons are wired.
     */
    var initOk = false
    /**
     * These three stay 0f until the first HomeEvent fills them.
     */
    var yesterdayIncome = 0f//昨日收益
    var cashLess = 0f//可提现
    var totalWater = 0f//累计流水
    /**
     * Defaults to 1; any level outside 1 to 4 still shows the v1 badge.
     */
    var vipLevel=1
    var tgid: String=""

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        //根据vip显示不同图标
        view?.findViewById<ImageView>(R.id.ivHomeVip)?.let {
            // For example, vipLevel 3 picks ic_v3, while 0 or 7 fall to ic_v1.
            val vipImg = when (vipLevel) {
                1 -> R.mipmap.ic_v1
                2 -> R.mipmap.ic_v2
                3 -> R.mipmap.ic_v3
                4 -> R.mipmap.ic_v4
                else -> R.mipmap.ic_v1
            }
            it.setImageResource(vipImg)
        }

        view?.findViewById<TextView>(R.id.tvHomeTgid)?.text = "渠道ID ："+tgid
        // The Float is turned into text first, so 12.5f reaches numToString as "12.5".
        view?.findViewById<TextView>(R.id.tvGetYesterday)?.text = NumToStringUtils.numToString(yesterdayIncome.toString())
        view?.findViewById<TextView>(R.id.tvCashLess)?.text = NumToStringUtils.numToString(cashLess.toString())
        view?.findViewById<TextView>(R.id.tvAllWater)?.text = NumToStringUtils.numToString(totalWater.toString())
        //引导
        view?.findViewById<TextView>(R.id.tvHomeGuide)?.setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.strategyFragmentTarget)
        }
        //提现按钮
        view?.findViewById<TextView>(R.id.tvBtnCash)?.setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.cashFragmentTarget)
        }
        //推广按钮
        view?.findViewById<TextView>(R.id.tvBtnPromote)?.setOnClickListener {
            MainFragment.load(4)
        }
        //数据是否显示
        view?.findViewById<ImageButton>(R.id.iBtnEyes)?.setOnClickListener {
            // The branch follows the current state and the flag flips afterwards, so the first tap
            // hides the figures and the tgid.
            if (openEyes) {
                view?.findViewById<ImageButton>(R.id.iBtnEyes)?.setImageResource(R.mipmap.ic_eyes_close)

                view?.findViewById<TextView>(R.id.tvGetYesterday)?.text = "******"
                view?.findViewById<TextView>(R.id.tvHomeTgid)?.text = "******"
                view?.findViewById<TextView>(R.id.tvCashLess)?.text = "******"
                view?.findViewById<TextView>(R.id.tvAllWater)?.text = "******"
            } else {
                view?.findViewById<TextView>(R.id.tvHomeTgid)?.text = "渠道ID ："+tgid
                view?.findViewById<ImageButton>(R.id.iBtnEyes)?.setImageResource(R.mipmap.ic_eyes_open)
                view?.findViewById<TextView>(R.id.tvGetYesterday)?.text = NumToStringUtils.numToString(yesterdayIncome.toString())
                view?.findViewById<TextView>(R.id.tvCashLess)?.text = NumToStringUtils.numToString(cashLess.toString())
                view?.findViewById<TextView>(R.id.tvAllWater)?.text = NumToStringUtils.numToString(totalWater.toString())
            }
            // Flipping after the repaint keeps openEyes matching what is shown.
            openEyes = !openEyes
        }
        initOk = true

        // If adapter has not been built yet, no listener is set and btnCancel will not follow edit
        // mode.
        adapter?.listener = object : FunctionsAdapter.EditListener {
            override fun edit(isEdit: Boolean) {
                view?.findViewById<Button>(R.id.btnCancel)?.visibility = if (isEdit) View.VISIBLE else View.GONE
            }
        }

        // Leaves edit mode, redraws every cell so the edit marks go away, then hides the button
        // itself.
        view!!.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            adapter?.isEdit = false
            adapter?.notifyDataSetChanged()
            view!!.findViewById<Button>(R.id.btnCancel).visibility = View.GONE
        }

        // The spinner is stopped inside freshHomeData right after the request is sent, not when
        // HomeEvent arrives.
        view!!.findViewById<SwipeRefreshLayout>(R.id.freshLayout).setOnRefreshListener {
            freshHomeData()
        }

        // The flag defaults to false and is stored as true only when the banner is tapped, after
        // which the banner stays hidden.
        val isNotice = Hawk.get(HawkKeys.HOME_NOTICE_THIS_TIME, false)
        if (!isNotice) {
            getNoticeData()
        } else {
            view!!.findViewById<LinearLayout>(R.id.llNotice).visibility = View.GONE
        }
    }

    override fun initData() {
        val user = UserUtils.getUser()
        if (user != null) {
            tgid = user.tgid
            // gh_level is text; "3" gives 3, while "" or "abc" give null and fall back to 1.
            vipLevel=user.gh_level.toIntOrNull()?:1

            view?.findViewById<RecyclerView>(R.id.rlvFunctions)?.setHasFixedSize(true)
            val manager = GridLayoutManager(context!!, 5)
            view?.findViewById<RecyclerView>(R.id.rlvFunctions)?.layoutManager = manager
            // Built only once, so later calls reuse the same adapter and mdatas.
            if (adapter == null) {
                adapter = FunctionsAdapter(context!!, mdatas)
            }
            view?.findViewById<RecyclerView>(R.id.rlvFunctions)?.adapter = adapter

            freshHomeData()
            freshFunctionData()
        } else {
            // With no stored user the login screen opens; a later "EVENT_LOGIN_SUCCEED" string
            // event runs initData again.
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.loginFragmentTarget)
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribed only while started; events posted while stopped are not delivered here.
        EventBus.getDefault().register(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(event: HomeEvent) {
        // A null statictics_arr or null field gives 0f, so the screen shows zero rather than
        // failing.
        yesterdayIncome= event.bean.statictics_arr?.fee_yesterday?:0f
        cashLess= event.bean.statictics_arr?.fee_remain?:0f
        totalWater= event.bean.statictics_arr?.pay_total?:0f


        // Same repaint as the eye button, but openEyes is not flipped here.
        if (openEyes) {
            view?.findViewById<ImageButton>(R.id.iBtnEyes)?.setImageResource(R.mipmap.ic_eyes_open)
            view?.findViewById<TextView>(R.id.tvHomeTgid)?.text = "渠道ID ："+tgid
            view?.findViewById<TextView>(R.id.tvGetYesterday)?.text = NumToStringUtils.numToString(yesterdayIncome.toString())
            view?.findViewById<TextView>(R.id.tvCashLess)?.text = NumToStringUtils.numToString(cashLess.toString())
            view?.findViewById<TextView>(R.id.tvAllWater)?.text = NumToStringUtils.numToString(totalWater.toString())
        } else {
            view?.findViewById<ImageButton>(R.id.iBtnEyes)?.setImageResource(R.mipmap.ic_eyes_close)

            view?.findViewById<TextView>(R.id.tvGetYesterday)?.text = "******"
            view?.findViewById<TextView>(R.id.tvHomeTgid)?.text = "******"
            view?.findViewById<TextView>(R.id.tvCashLess)?.text = "******"
            view?.findViewById<TextView>(R.id.tvAllWater)?.text = "******"
        }

        // Each earnings update also reloads the function grid.
        freshFunctionData()
    }

    // A function added or removed elsewhere (function center, a screen's add button) shows here at once.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuEvent(event: MenuEvent) {
        freshFunctionData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(event: StringEvent) {
        // Only this exact string restarts the screen; any other StringEvent is ignored.
        if (event.str == "EVENT_LOGIN_SUCCEED") {
            initData()
        }
    }

    /**
     * 最新活动提醒
     */
    private fun getNoticeData() {
        val noticeBox = App.box.boxFor(NewsInfo::class.java)
        // Unread notices (is_read 0) sorted by fabutime descending, so newsList[0] is the newest.
        // Equal times compare as 0 and keep their stored order.
        val newsList = noticeBox.query().equal(NewsInfo_.is_read, 0L).sort { o1, o2 -> o2.fabutime.toLong().compareTo(o1.fabutime.toLong()) }.build().find()

        // Only newsList[0], the newest unread notice, is offered.
        if (newsList.isNotEmpty()) {
            // Tapping stores the shown flag, hides the banner, marks the notice read and saves it
            // so the query skips it next time, stores its index_id for the tip screen, then opens
            // that screen.
            showNewsPopup(newsList[0].title) {
                Hawk.put(HawkKeys.HOME_NOTICE_THIS_TIME, true)
                view!!.findViewById<LinearLayout>(R.id.llNotice).visibility = View.GONE
                newsList[0].is_read = 1L
                App.box.boxFor(NewsInfo::class.java).put(newsList[0])
                Hawk.put(HawkKeys.PROMOTE_TIP_ID, newsList[0].index_id.toString())
                mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.promoteTipFragmentTarget)
            }
        }
    }

    /**
     * Shows the banner with the title and sets the click listener; a second call replaces the
     * earlier listener.
     */
    private fun showNewsPopup(title: String, clickListener: () -> Unit) {
        view!!.findViewById<LinearLayout>(R.id.llNotice).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvToast).text = title

        view!!.findViewById<LinearLayout>(R.id.llNotice).setOnClickListener {
            clickListener()
        }
    }

    /**
     * 加载首页数据
     */
    private fun freshHomeData() {
        // Fire and forget: the figures arrive later through onHomeEvent.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", StringParams.homeData)
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.freshLayout).isRefreshing) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.freshLayout).isRefreshing = false
        }
    }

    /**
     * 加载功能菜单
     */
    private fun freshFunctionData() {
        // Request 2 yields the function list; a null result leaves the grid as it was.
        val data = mFunctionManager.invokeFunHH<Any>("interface_fun_name_params_return", 2) as List<FunctionBean>?
        data?.let {
            adapter?.run {
                // Replaces the adapter's contents with the returned list.
                setAll(it)
            }
        }
    }

}
