/*
 * Shows a paged, filterable list of games and a separate game search dialog. `request` and
 * `searchRequest` send `GameParams` through `mFunctionManager`. Results come back as EventBus
 * events tagged with fragment 4: `onGameEvent` fills the main list and `onSearchGameEvent` fills
 * the dialog's list. The side drawer edits the device and genre fields, which only take effect
 * when `commit` sends a fresh first-page request. The handlers use `gameAdapter` and views built
 * in `initView`, and events reach this fragment only between `onStart` and `onStop`.
 */
package com.quavizo.lehihi.union.ui.fragment.game.discount

import android.annotation.SuppressLint
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.model.bean.game.GenreBean
import com.quavizo.lehihi.union.model.funcParams.GameEvent
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.model.funcParams.SearchGameEvent
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.interf.SearchGameListener
import com.quavizo.lehihi.union.ui.adapter.GameAdapter
import com.quavizo.lehihi.union.ui.adapter.GameTypeAdapter
import com.quavizo.lehihi.union.ui.adapter.SearchGameAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.SearchDlg
import com.quavizo.lehihi.union.ui.manager.SyGridLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment","StaticFieldLeak")
class DiscountGameFragment: BaseFragment() {

    /**
     * Backs the main list: on page 1 `onGameEvent` clears and refills it, and on later pages it
     * appends.
     */
    var gameAdapter: GameAdapter? = null

    /**
     * Set only after the search dialog has been opened; `onSearchGameEvent` dereferences it with
     * `!!`, so a search event arriving before that would throw.
     */
    var adapter: SearchGameAdapter? = null
    var searchView: LRecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_discount
    }

    /**
     * Filter state sent by `request` as strings; `clientType` holds the device index from
     * `checkRgDevice`, and `genreId` -1 is the no-genre value that `resetDrawer` restores.
     */
    var clientType = "0"
    var minDiscount = 0
    var maxDiscount = 10
    var minRate = 0
    var maxRate = 100
    var gameType = "2"
    var genreId = -1 // 游戏类型
    var gamename = ""
    /**
     * Fires the first page request, then uses function 5 to decide whether the add button shows; a
     * click calls `addFunctions(5)` and hides the button when that returns true.
     */
    override fun initData() {
        request()

        val isShow = MainPresenter.checkFunctions(5)
        if (isShow){
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.GONE
        }else{
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.iBtnAdd).setOnClickListener {
                val isAdd = MainPresenter.addFunctions(5)
                view!!.findViewById<ImageButton>(R.id.iBtnAdd).visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }
    /**
     * One-based page of the main list; load-more increments it, refresh and `commit` set it back
     * to 1, and `onGameEvent` reads it to choose between replacing and appending.
     */
    var page = 1
    fun request() {
        // The leading 4 matches the fragment id that `onGameEvent` filters on, and "15" is the
        // page size.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only",
                GameParams(4, page.toString(), "15", gamename, gameType, clientType, minDiscount.toString(), maxDiscount.toString(), minRate.toString(), maxRate.toString(), genreId.toString()))
    }

    var drawerAdapter: GameTypeAdapter? = null

    override fun initView() {

        //主页recyclerview 的适配器初始化
        gameAdapter = GameAdapter(context!!, java.util.ArrayList(0))
        val lAdapter = LRecyclerViewAdapter(gameAdapter)

        val root = view!!
        // Locked closed so the drawer cannot be swiped open; only `iBtnPreparation` opens it.
        root.findViewById<DrawerLayout>(R.id.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        root.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {
            pop()
        }

        root.findViewById<ImageButton>(R.id.iBtnPreparation).setOnClickListener {
            root.findViewById<DrawerLayout>(R.id.drawer).openDrawer(root.findViewById<LinearLayout>(R.id.llDrawer))
        }

        root.findViewById<ImageButton>(R.id.iBtnDrawerToogle).setOnClickListener {
            root.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(root.findViewById<LinearLayout>(R.id.llDrawer))
        }
        root.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(root.findViewById<LinearLayout>(R.id.llDrawer))

        root.findViewById<ImageButton>(R.id.iBtnSearch).setOnClickListener {
            // The dialog's callbacks drive `searchPage`: a new search or a refresh restarts at
            // page 1, and load-more advances one page, each then calling `searchRequest`.
            adapter = SearchDlg.showGameDlg(root.context,object: SearchGameListener{
                override fun bindView(rlvGame: LRecyclerView) {
                    searchView = rlvGame
                }

                override fun search(gameName: String) {
                    searchGameName = gameName
                    searchPage =1
                    searchRequest()
                }

                override fun loadMore() {
                    searchPage++
                    searchRequest()
                }

                override fun reFresh() {
                    searchPage =1
                    searchRequest()
                }

            })
        }

        root.findViewById<Button>(R.id.btnReSet).setOnClickListener {
            resetDrawer()
        }

        root.findViewById<Button>(R.id.btnSure).setOnClickListener {
            commit()
        }

        setRbListeners()

        root.findViewById<LRecyclerView>(R.id.lRlv).setLayoutManager(LinearLayoutManager(root.context!!))
        root.findViewById<LRecyclerView>(R.id.lRlv).setHasFixedSize(true)
        root.findViewById<LRecyclerView>(R.id.lRlv).setItemAnimator(DefaultItemAnimator())
        root.findViewById<LRecyclerView>(R.id.lRlv).adapter = lAdapter

        root.findViewById<ImageView>(R.id.ivTop).setOnClickListener {
            root.findViewById<LRecyclerView>(R.id.lRlv).smoothScrollToPosition(0)
        }

        root.findViewById<LRecyclerView>(R.id.lRlv).setLScrollListener(object: LRecyclerView.LScrollListener{
            override fun onScrollUp() {}

            override fun onScrollDown() {}

            // The back-to-top button is visible only while `distanceY` exceeds 3000; at 3000 or
            // less it is hidden.
            override fun onScrolled(distanceX: Int, distanceY: Int) {
                if (distanceY >3000) {
                    root.findViewById<ImageView>(R.id.ivTop).visibility = View.VISIBLE
                } else {
                    root.findViewById<ImageView>(R.id.ivTop).visibility = View.GONE
                }
            }
            override fun onScrollStateChanged(state: Int) {}
        })

        root.findViewById<LRecyclerView>(R.id.lRlv).setLoadMoreEnabled(true)
        root.findViewById<LRecyclerView>(R.id.lRlv).setPullRefreshEnabled(true)
        root.findViewById<LRecyclerView>(R.id.lRlv).setEmptyView(root.findViewById<ImageView>(R.id.ivEmpty))

        root.findViewById<LRecyclerView>(R.id.lRlv).setOnLoadMoreListener {
            page ++
            request()
        }

        // Refresh also clears the device and genre filters, so pull-to-refresh reloads page 1 with
        // `clientType` "0" and `genreId` -1, while the discount and rate fields keep their values.
        root.findViewById<LRecyclerView>(R.id.lRlv).setOnRefreshListener {
            page = 1
            resetDrawer()
            request()
        }

        root.findViewById<RecyclerView>(R.id.rlv).setLayoutManager(SyGridLayoutManager(root.context!!, 3))
        root.findViewById<RecyclerView>(R.id.rlv).setHasFixedSize(true)
        root.findViewById<RecyclerView>(R.id.rlv).setItemAnimator(DefaultItemAnimator())

        // Genres come from Hawk storage; if nothing is stored under `GAME_GENRE_LIST`, the grid is
        // empty.
        val genreList = Hawk.get<List<GenreBean>>(HawkKeys.GAME_GENRE_LIST, ArrayList())
        drawerAdapter = GameTypeAdapter(root.context, genreList)

        // Picking a genre only records the id; no request is sent until `commit`.
        drawerAdapter!!.setListener(object: GameTypeAdapter.GenreChangeListener {
            override fun onGenreChange(chosenId: Int) {
                genreId = chosenId
            }

        })

        root.findViewById<RecyclerView>(R.id.rlv).adapter = drawerAdapter

    }

    var isReset = false

    /**
     * Validates the ranges, resets the rate bounds to 0–100 and the discount bounds to 0–10,
     * returns to page 1 and clears the no-more flag so load-more works again, then closes the
     * drawer and requests.
     */
    private fun commit() {
        // With `indexRaise` 4 and, for example, `raiseLow` 5 and `raiseHigh` 5, it shows a toast
        // and returns before anything is reset or requested; the discount check below works the
        // same way.
        if (indexRaise == 4 && raiseLow >= raiseHigh) {
            toast("自定义的最低提成应小于最高提成")
            return
        }
        minRate = 0
        maxRate = 100

        if (indexDiscount == 5 && discountLow >= discountHigh) {
            toast("自定义的最低折扣应小于最高折扣")
            return
        }

        minDiscount = 0
        maxDiscount = 10

        this.page = 1
        view!!.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(false)

        view!!.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(view!!.findViewById<LinearLayout>(R.id.llDrawer))

        request()

    }

    private fun setRbListeners() {

        val root = view!!
        root.findViewById<RadioButton>(R.id.rbDeviceAndroid).setOnClickListener {
            checkRgDevice(1)
        }

        root.findViewById<RadioButton>(R.id.rbDeviceIOS).setOnClickListener {
            checkRgDevice(2)
        }

    }

    private var indexRaise = 0
    private var raiseLow = 0
    private var raiseHigh = 0
    private var indexDiscount = 0
    private var discountLow = 0
    private var discountHigh = 0
    private var indexDevice = 0

    /**
     * Sets device to 0, which unchecks both radio buttons and makes `clientType` "0", and clears
     * the genre choice in both the adapter and `genreId`; it sends no request itself.
     */
    private fun resetDrawer() {
        isReset = true

        indexDevice = 0
        checkRgDevice(indexDevice)

        drawerAdapter?.chooseId = -1
        genreId = -1

        isReset = false
    }

    /**
     * device is 0 for none, 1 for Android and 2 for iOS. clientType becomes the same number as a
     * string.
     */
    private fun checkRgDevice(device: Int) {
        // Example: `checkRgDevice(2)` sets `clientType` to "2", checks only the iOS button and
        // unchecks Android.
        indexDevice = device
        clientType = device.toString()
        val root = view!!
        root.findViewById<RadioButton>(R.id.rbDeviceAndroid).isChecked = device == 1
        root.findViewById<RadioButton>(R.id.rbDeviceIOS).isChecked = device == 2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameEvent(event: GameEvent) {
        // Events for other fragment ids are ignored, and missing data counts as an empty list.
        if (event.fragment == 4) {
            val list = event.data?.list ?: java.util.ArrayList<GameBean>()

            if (list.isNotEmpty()) {

                // For example, page 1 with 15 games replaces the list, while page 3 with 15 games
                // appends them.
                if (page == 1) {

                    gameAdapter?.clear()
                    gameAdapter?.addAll(list)

                } else {
                    gameAdapter?.addAll(list)
                }
                gameAdapter?.notifyDataSetChanged()

            } else {

                // An empty first page clears the list so the empty view shows; any empty page
                // marks the list as having no more pages.
                if (page == 1) {
                    gameAdapter!!.clear()
                }

                view!!.findViewById<LRecyclerView>(R.id.lRlv).setNoMore(true)

            }

            // Ends the refresh or load-more spinner for the page whose results just arrived.
            view!!.findViewById<LRecyclerView>(R.id.lRlv).refreshComplete(page)

        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in `onStop`, so results delivered while the fragment is
        // stopped never reach the handlers.
        EventBus.getDefault().register(this)
    }

 override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchGameEvent(event: SearchGameEvent) {
        if (event.fragment == 4) {
            val list = event.data?.list ?: java.util.ArrayList<GameBean>()
            // Uses the page carried by the event rather than `searchPage` to choose between
            // `setAll` and appending.
            val page = event.page
            if (list.isNotEmpty()) {

                if (page == 1) {

                    adapter!!.setAll(list)

                } else {
                    adapter!!.addAll(list)
                }

            } else {

                if (page == 1) {
                    adapter!!.clear()
                }
                // An empty page stops further load-more in the dialog and shows a toast.
                searchView!!.setNoMore(true)
                toast("没有更多游戏了")
            }

            searchView!!.refreshComplete(page)
        }
    }




    var searchGameName = ""
    var searchPage = 1
    private fun searchRequest() {
        // Search uses page size "20", a fixed game type "2" and blank filter fields, independent
        // of the drawer settings.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only",
                GameParams(4, searchPage.toString(), "20", searchGameName, "2", "", "", "", "", "", "", 0))
    }

}
