/*
 * Shows a paged, filterable list of games and a search dialog, and loads both through
 * mFunctionManager.invokeFunHN with GameParams tagged fragment 5. Results come back as EventBus
 * events, which are only received between onStart and onStop. The page, client type, rate,
 * discount and genre fields hold the current query; request() reads them, and onGameEvent uses
 * page to decide whether to replace or append rows. Search keeps its own state (searchGameName,
 * searchPage, searchView, adapter), which is filled in once the search dialog is opened.
 */
package com.quavizo.lehihi.union.ui.fragment.game.h5

import android.annotation.SuppressLint
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.model.bean.game.GenreBean
import com.quavizo.lehihi.union.model.funcParams.GameEvent
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.model.funcParams.SearchGameEvent
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.adapter.GameAdapter
import com.quavizo.lehihi.union.ui.adapter.GameTypeAdapter
import com.quavizo.lehihi.union.ui.adapter.SearchGameAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.manager.SyGridLayoutManager
import com.quavizo.lehihi.union.interf.SearchGameListener
import com.quavizo.lehihi.union.ui.dialog.SearchDlg

import kotlinx.android.synthetic.main.fragment_game_h5.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class H5GameFragment : BaseFragment() {

    /**
     * checkRgDevice writes this field: "0" on reset, "1" from the Android radio button and "2"
     * from the iOS one.
     */
    var clientType = "0"
    /**
     * One-based page number. It goes back to 1 on refresh and on commit, and rises by one on each
     * load-more.
     */
    var page = 1

    var minDiscount = 0
    var maxDiscount = 10

    var minRate = 0
    var maxRate = 100

    var gameType = "3"
    var gamename = ""

    var gameAdapter: GameAdapter? = null

    var drawerAdapter: GameTypeAdapter? = null

    /**
     * -1 is the value resetDrawer writes back, and it is also the adapter's chooseId when no genre
     * is picked.
     */
    var genreId = -1

    var isReset = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_h5
    }

    override fun initData() {
        request()

        // When checkFunctions(7) is true, the add button is hidden. Otherwise a tap calls
        // addFunctions(7), and the button hides only if that call returns true.
        val isShow = MainPresenter.checkFunctions(7)
        if (isShow) {
            view!!.iBtnAdd.visibility = View.GONE
        } else {
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                val isAdd = MainPresenter.addFunctions(7)
                view!!.iBtnAdd.visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }

    fun request() {
        // Numbers are sent as strings, and pagecount is fixed at "15". With page 2 and the default
        // ranges, the request carries page "2", min_discount "0", max_discount "10", min_rate "0"
        // and max_rate "100".
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            GameParams(
                fragment = 5,
                page = page.toString(),
                pagecount = "15",
                gamename = gamename,
                game_type = gameType,
                client_type = clientType,
                min_discount = "$minDiscount",
                max_discount = "$maxDiscount",
                min_rate = "$minRate",
                max_rate = "$maxRate",
                genre_id = "$genreId"
            )
        )
    }

    override fun initView() {

        gameAdapter = GameAdapter(context!!, mutableListOf())
        val lAdapter = LRecyclerViewAdapter(gameAdapter)

        val rootView = view!!

        // The drawer is locked closed, so a swipe cannot open it. Only iBtnPreparation opens it
        // and only iBtnDrawerToogle closes it.
        rootView.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        rootView.iBtnBack.setOnClickListener { pop() }

        rootView.iBtnPreparation.setOnClickListener { rootView.drawer.openDrawer(rootView.llDrawer) }
        rootView.iBtnDrawerToogle.setOnClickListener { rootView.drawer.closeDrawer(rootView.llDrawer) }

        rootView.drawer.closeDrawer(rootView.llDrawer)

        rootView.iBtnSearch.setOnClickListener {
            // The returned adapter and the LRecyclerView handed to bindView are what
            // onSearchGameEvent later dereferences with !!. Search results therefore need this
            // dialog to have been shown first.
            adapter = SearchDlg.showGameDlg(
                rootView.context,
                object : SearchGameListener {
                    override fun bindView(rlvGame: LRecyclerView) {
                        searchView = rlvGame
                    }

                    // A new search term starts again at page 1, so the first response replaces the
                    // dialog's rows rather than adding to them.
                    override fun search(gameName: String) {
                        searchGameName = gameName
                        searchPage = 1
                        searchRequest()
                    }

                    override fun loadMore() {
                        searchPage++
                        searchRequest()
                    }

                    override fun reFresh() {
                        searchPage = 1
                        searchRequest()
                    }
                })
        }

        rootView.btnReSet.setOnClickListener { resetDrawer() }

        rootView.btnSure.setOnClickListener { commit() }

        setRbListeners()

        // lrecyclerview

        rootView.lRlv.layoutManager = LinearLayoutManager(rootView.context!!)
        rootView.lRlv.setHasFixedSize(true)
        rootView.lRlv.itemAnimator = DefaultItemAnimator()
        rootView.lRlv.adapter = lAdapter

        rootView.ivTop.setOnClickListener {
            rootView.lRlv.smoothScrollToPosition(0)
        }

        rootView.lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
            override fun onScrollUp() {
            }

            override fun onScrollDown() {
            }

            override fun onScrolled(distanceX: Int, distanceY: Int) {
                // distanceY is compared with 3000. For example, 3200 shows the back-to-top button
                // and 2900 hides it.
                if (distanceY > 3000) {
                    rootView.ivTop.visibility = View.VISIBLE
                } else {
                    rootView.ivTop.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(state: Int) {
            }
        })


        rootView.lRlv.setLoadMoreEnabled(true)
        rootView.lRlv.setPullRefreshEnabled(true)
        rootView.lRlv.setEmptyView(rootView.ivEmpty)
        rootView.lRlv.setOnLoadMoreListener {
            page++
            request()
        }
        // A pull-refresh also clears the device and genre filters through resetDrawer before it
        // asks for page 1. The selections made in the drawer are dropped.
        rootView.lRlv.setOnRefreshListener {
            page = 1
            resetDrawer()
            request()
        }

        //recyclerview
        rootView.rlv.layoutManager = SyGridLayoutManager(rootView.context!!, 3)
        rootView.rlv.setHasFixedSize(true)
        rootView.rlv.itemAnimator = DefaultItemAnimator()

        // An empty list stands in when nothing was stored under this key.
        val genreList = Hawk.get<List<GenreBean>>(HawkKeys.GAME_GENRE_LIST, ArrayList())
        drawerAdapter = GameTypeAdapter(rootView.context, genreList)
        drawerAdapter!!.setListener(object : GameTypeAdapter.GenreChangeListener {
            // The chosen id is only stored here. It reaches the server on the next request(),
            // which runs when the user confirms with btnSure.
            override fun onGenreChange(chosenId: Int) {
                genreId = chosenId
            }
        })
        rootView.rlv.adapter = drawerAdapter
    }

    private fun commit() {
        /**
         * 判断是否合法
         */
        if (indexRaise == 4) {
            if (raiseLow >= raiseHigh) {
                toast("自定义的最低提成应小于最高提成")
                return
            }
        }
        minRate = 0
        maxRate = 100
        if (indexDiscount == 5) {
            if (discountLow >= discountHigh) {
                toast("自定义的最低折扣应小于最高折扣")
                return
            }
        }
        minDiscount = 0
        maxDiscount = 10

        // Going back to page 1 and clearing the no-more flag lets load-more work again after an
        // earlier empty page.
        page = 1
        view!!.lRlv.setNoMore(false)

        view!!.drawer.closeDrawer(view!!.llDrawer)
        request()
    }

    private fun setRbListeners() {
        val rootView = view!!
        rootView.rbDeviceAndroid.setOnClickListener { checkRgDevice(1) }
        rootView.rbDeviceIOS.setOnClickListener { checkRgDevice(2) }
    }

    /**
     * The device is reset to 0, which unchecks both radio buttons and sets clientType to "0". The
     * genre goes back to -1 both in the adapter and here.
     */
    private fun resetDrawer() {
        // isReset stays true only while the drawer is being reset.
        isReset = true

        indexDevice = 0
        checkRgDevice(0)

        drawerAdapter?.chooseId = -1
        genreId = -1

        isReset = false
    }

    private var indexDevice = 0
    /**
     * Each radio button's checked state is set from the device number, so device 0 unchecks both
     * of them.
     */
    private fun checkRgDevice(device: Int) {
        indexDevice = device

        this.clientType = device.toString()

        val rootView = view!!
        rootView.rbDeviceAndroid.isChecked = device == 1
        rootView.rbDeviceIOS.isChecked = device == 2
    }

    private var indexRaise = 0
    private var raiseLow = 0
    private var raiseHigh = 0

    private var indexDiscount = 0
    private var discountLow = 0
    private var discountHigh = 0


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameEvent(event: GameEvent) {
        // The search request also uses tag 5, but its answer arrives as a SearchGameEvent and is
        // handled by onSearchGameEvent, not here.
        if (event.fragment != 5) {
            return
        }

        // A null data or list is treated the same as an empty page.
        val list: MutableList<GameBean> = event.data?.list ?: mutableListOf()

        if (list.isNotEmpty()) {

            // Page 1 replaces what the list shows, and later pages are added to the end.
            if (page == 1) {
                gameAdapter?.clear()
                gameAdapter?.addAll(list)
            } else {
                gameAdapter?.addAll(list)
            }
            gameAdapter?.notifyDataSetChanged()

        } else {
            // An empty first page clears the old rows, so the empty view is shown. Any empty page
            // then turns off further load-more.
            if (page == 1) {
                gameAdapter!!.clear()
            }
            view!!.lRlv.setNoMore(true)
        }
        // The current page is passed to refreshComplete on every response, empty or not.
        view!!.lRlv.refreshComplete(page)
    }

    var adapter: SearchGameAdapter? = null
    var searchGameName: String = ""
    var searchPage = 1
    var searchView: LRecyclerView? = null

    /**
     * EventBus is registered only while the fragment is started. Responses that arrive after
     * onStop are not delivered here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchGameEvent(event: SearchGameEvent) {
        if (event.fragment != 5) {
            return
        }
        val list: MutableList<GameBean> = event.data?.list ?: mutableListOf()
        // This uses the page carried by the event, not searchPage, to decide between replacing and
        // appending.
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
            searchView!!.setNoMore(true)
            // The toast appears for every empty response, including a first page that finds
            // nothing.
            toast("没有更多游戏了")
        }
        searchView!!.refreshComplete(page)
    }

    internal fun searchRequest() {
        // The arguments are positional: tag 5, searchPage, page size "20" and searchGameName, with
        // empty strings and 0 for the rest. The drawer filters therefore do not apply to search.
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            GameParams(5, searchPage.toString(), "20", searchGameName, "3", "", "", "", "", "", "", 0)
        )
    }
}
