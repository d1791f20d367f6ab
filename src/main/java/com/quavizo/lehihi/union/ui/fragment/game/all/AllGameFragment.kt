/*
 * A singleton game-list screen that shows two swipeable pages, backed by the SubAllGameFragment
 * and SubStopGameFragment objects, under a two-title tab strip, with a side drawer of filters and
 * a search dialog. The drawer's device radio buttons and genre grid collect a clientType and
 * genreId here. commit copies them into whichever page object isStopGame selects, restarts that
 * page at 1 and calls its request. Search results arrive as SearchGameEvent on the main thread
 * while the fragment is started, and fill the adapter returned by the search dialog. Every view
 * getter dereferences view!!, so any call that touches views needs a live view.
 */
package com.quavizo.lehihi.union.ui.fragment.game.all

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DefaultItemAnimator

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.model.funcParams.SearchGameEvent
import com.quavizo.lehihi.union.ui.adapter.GameTypeAdapter
import com.quavizo.lehihi.union.ui.adapter.SearchGameAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.manager.SyGridLayoutManager
import com.quavizo.lehihi.union.ui.widget.magicIndicator.titles.BoldTransitionPagerTitleView
import com.quavizo.lehihi.union.ui.dialog.SearchDlg

import kotlinx.android.synthetic.main.fragment_all_game.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
object AllGameFragment : BaseFragment() {
    /**
     * -1 means no genre is chosen, the same value that resetDrawer writes here and into the grid's
     * chooseId.
     */
    var genreId = -1
    /**
     * Holds the device index as text, as written by checkRgDevice: "0" for none, "1" for Android,
     * "2" for iOS.
     */
    var clientType = "0"
    private var indexDevice = 0
    var gamename = ""
    var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_all_game

    // Views of fragment_all_game, found through the view (the synthetic accessors do not work on an object).
    private val drawer get() = view!!.drawer
    private val iBtnBack get() = view!!.iBtnBack
    private val tab get() = view!!.tab
    private val iBtnSearch get() = view!!.iBtnSearch
    private val iBtnPreparation get() = view!!.iBtnPreparation
    private val vp get() = view!!.vp
    private val llDrawer get() = view!!.llDrawer
    private val iBtnDrawerToogle get() = view!!.iBtnDrawerToogle
    private val rbDeviceAndroid get() = view!!.rbDeviceAndroid
    private val rbDeviceIOS get() = view!!.rbDeviceIOS
    private val rlv get() = view!!.rlv
    private val btnReSet get() = view!!.btnReSet
    private val btnSure get() = view!!.btnSure

    override fun initView() {
        // Locked closed, so a swipe cannot open the drawer, while the filter button still opens it
        // through openDrawer.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        vp.let {
            it.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                // Returns the shared singleton pages, not new instances: position 0 is
                // SubAllGameFragment and position 1 is SubStopGameFragment.
                override fun getItem(position: Int): Fragment =
                    if (position == 0) SubAllGameFragment else SubStopGameFragment

                override fun getCount(): Int = 2

            }
        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Must match the pager's count of 2 so that every tab has a page.
            override fun getCount(): Int = 2

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val boldPagerTitleView = BoldTransitionPagerTitleView(context)
                boldPagerTitleView.apply {
                    normalColor = Color.parseColor("#666666")
                    selectedColor = Color.parseColor("#333333")
                    textSize = 16F
                    text = if (index == 0) "全部游戏" else "禁推游戏"
                    setOnClickListener {
                        // Tapping a title moves the pager to that page, and ViewPagerHelper.bind
                        // keeps the tab indicator following the pager's scrolling.
                        this@AllGameFragment.vp.currentItem = index
                    }
                }
                return boldPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    setColors(Color.parseColor("#ff8f19"))
                }
                return indicator
            }
        }
        tab.navigator = commonNavigator
        ViewPagerHelper.bind(tab, vp)
        //可以多个监听器
        vp.addOnPageChangeListener(PageChangeCallback())
        iBtnBack.setOnClickListener {
            pop()
        }
        iBtnPreparation.setOnClickListener {
            drawer.openDrawer(llDrawer)
        }
        iBtnDrawerToogle.setOnClickListener {
            drawer.closeDrawer(llDrawer)
        }
        drawer.closeDrawer(llDrawer)
        iBtnSearch.setOnClickListener {
            // Keeps the adapter that the dialog returns, so onSearchGameEvent can fill it.
            adapter = SearchDlg.showGameDlg(context!!, SearchGameCallback())
        }
        btnReSet.setOnClickListener {
            resetDrawer()
        }
        btnSure.setOnClickListener {
            commit()
        }
        setRbListeners()

        // The genre grid has three columns.
        rlv.layoutManager = SyGridLayoutManager(context!!, 3)
        rlv.setHasFixedSize(true)
        rlv.itemAnimator = DefaultItemAnimator()

        // Genres come from the Hawk cache with an empty list as the default, so the grid is empty
        // when nothing is cached.
        drawerAdapter = GameTypeAdapter(context!!, Hawk.get(HawkKeys.GAME_GENRE_LIST, ArrayList()))
        drawerAdapter!!.setListener(GenreChangeCallback())
        rlv.adapter = drawerAdapter

        vp.currentItem = 0
    }

    var drawerAdapter: GameTypeAdapter? = null

    override fun onResume() {
        // The flag goes to both pages before super.onResume and is then consumed. When it is set,
        // the screen returns to the first page, and clearing it lets later resumes keep the
        // current page.
        SubAllGameFragment.isFromHome = isFromHome
        SubStopGameFragment.isFromHome = isFromHome
        super.onResume()
        if (isFromHome) {
            vp.currentItem = 0
        }
        isFromHome = false
    }

    var isFromHome = false
    var isStopGame = false
    var isReset = false

    var searchPage = 1
    var searchGameName: String = ""

    /**
     * Searches by name with a page size of "20", taking the page from searchPage and the name from
     * searchGameName, which callers set first.
     */
    internal fun searchRequest() {
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameParams(-1, searchPage.toString(), "20", searchGameName, "0", "", "", "", "", "", "", 0))
    }

    /**
     * Applies the drawer filter to only one page, chosen by isStopGame, and leaves the other
     * page's filter as it was.
     */
    internal fun commit() {
        if (isStopGame) {
            SubStopGameFragment.clientType = clientType
            SubStopGameFragment.genreId = genreId
            SubStopGameFragment.page = 1
            // Clears the page's no-more state so loading can resume after an earlier empty result.
            // The ?. chain skips this when that page has no view yet.
            SubStopGameFragment.view?.findViewById<LRecyclerView>(R.id.lRlv)?.setNoMore(false)
            SubStopGameFragment.request()
        } else {
            SubAllGameFragment.clientType = clientType
            SubAllGameFragment.genreId = genreId
            SubAllGameFragment.page = 1
            SubAllGameFragment.view?.findViewById<LRecyclerView>(R.id.lRlv)?.setNoMore(false)
            SubAllGameFragment.request()
        }

        // The drawer closes only after the request has been issued.
        drawer.closeDrawer(llDrawer)
    }

    private fun setRbListeners() {
        rbDeviceAndroid.setOnClickListener {
            checkRgDevice(1)
        }
        rbDeviceIOS.setOnClickListener {
            checkRgDevice(2)
        }
    }

    /**
     * Resets both pages' filters but starts no request, so the lists change only when commit runs.
     * checkRgDevice(0) unchecks both radio buttons and sets clientType back to "0".
     */
    fun resetDrawer() {
        SubAllGameFragment.genreId = -1
        SubAllGameFragment.clientType = "0"
        SubStopGameFragment.genreId = -1
        SubStopGameFragment.clientType = "0"
        indexDevice = 0
        checkRgDevice(indexDevice)
        drawerAdapter?.chooseId = -1
        genreId = -1
        isReset = false
    }

    /**
     * Example: device 2 gives clientType "2", checks iOS and unchecks Android, while device 0
     * unchecks both.
     */
    internal fun checkRgDevice(device: Int) {
        indexDevice = device
        this.clientType = device.toString()
        rbDeviceAndroid.isChecked = device == 1
        rbDeviceIOS.isChecked = device == 2
    }

    var adapter: SearchGameAdapter? = null

    /**
     * Handles only events whose fragment is -1, and a null list counts as empty. A non-empty page
     * 1 replaces the results and later pages append. An empty result clears the list on page 1,
     * marks no more data and shows a toast. adapter and searchView must be set before such an
     * event arrives, or the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchGameEvent(event: SearchGameEvent) {
        if (event.fragment == -1) {
            val list = event.data?.list ?: mutableListOf<GameBean>()
            val page = event.page
            if (list.isNotEmpty()) {
                //有数据
                if (page == 1) {
                    adapter!!.setAll(list)
                } else {
                    adapter!!.addAll(list)
                }
            } else {
                if (page == 1) {
                    adapter!!.clear()
                }
                searchView!!.setNoMore(true)
                toast("没有更多游戏了")
            }
            // Ends the refresh for this page whether or not data came back.
            searchView!!.refreshComplete(page)
        }
    }

    var searchView: LRecyclerView? = null

    override fun initData() {}

    override fun onStart() {
        super.onStart()
        // This object receives events only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
