/*
 * Shows a paged, filterable list of BT games, with a side drawer of filters and a search dialog.
 * Clicks, pull-to-refresh and load-more change the paging and filter fields, then call request()
 * or searchRequest(). Both send their parameters through mFunctionManager. Results come back as
 * EventBus events, which onGameEvent and onSearchGameEvent put into the list and the dialog. The
 * subscribers are registered only between onStart and onStop, so results that arrive while the
 * fragment is stopped are not received.
 */
package com.quavizo.lehihi.union.ui.fragment.game.bt

import android.annotation.SuppressLint
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.interf.SearchGameListener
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
import com.quavizo.lehihi.union.ui.dialog.SearchDlg
import com.quavizo.lehihi.union.ui.manager.SyGridLayoutManager

import kotlinx.android.synthetic.main.fragment_game_bt.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment",
        "StaticFieldLeak")
class BtGameFragment : BaseFragment() {

    var gameAdapter: GameAdapter? = null
    var drawerAdapter: GameTypeAdapter? = null

    var searchView: LRecyclerView? = null
    var adapter: SearchGameAdapter? = null


    /**
     * These filter fields are read together by request(); resetDrawer() puts clientType back to
     * "0" and genreId back to -1, matching these starting values.
     */
    var clientType = "0"
    var minDiscount = 0
    var maxDiscount = 10
    var minRate = 0
    var maxRate = 100
    var gameType = "1"
    var genreId = -1
    var gamename = ""

    /**
     * Page of the main list, starting at 1. Load-more adds one; refresh and commit set it back to
     * 1; onGameEvent reads it to choose between replacing and appending.
     */
    var page = 1

    /**
     * Paged separately from the main list, so the search dialog can page and refresh without
     * touching page.
     */
    var searchPage = 1
    var searchGameName = ""

    private fun searchRequest() {
        // The 3 passed first is the same number that onSearchGameEvent checks on event.fragment
        // before it accepts a result.
        val gameParams = GameParams(3, searchPage.toString(), "20", searchGameName, "1", "", "", "", "", "", "", 0)
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", gameParams)
    }

    override fun getLayoutId(): Int = R.layout.fragment_game_bt

    override fun initData() {
        // The first page is requested before the add button is set up, so the button state does
        // not delay the list.
        request()
        // If checkFunctions(6) returns true the button stays hidden. Otherwise a click calls
        // addFunctions(6), and the button hides only if that call returns true.
        val isShow = MainPresenter.checkFunctions(6)
        if (isShow) {
            view!!.iBtnAdd.visibility = View.GONE
        } else {
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                val isAdd = MainPresenter.addFunctions(6)
                view!!.iBtnAdd.visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }

    fun request() {
        // Builds the query from all the current filter fields and the current page, 15 items per
        // page. The response reaches onGameEvent.
        val gameParams = GameParams(3, page.toString(), "15", gamename, gameType, clientType, minDiscount.toString(), maxDiscount.toString(), minRate.toString(), maxRate.toString(), genreId.toString())
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", gameParams)
    }

    override fun initView() {
        gameAdapter = GameAdapter(context!!, ArrayList<GameBean>(0))
        val lAdapter = LRecyclerViewAdapter(gameAdapter)

        val footerView = View.inflate(context, R.layout.layout_custom_footer, null)
        // The footer goes on the wrapping LRecyclerViewAdapter, not on gameAdapter, so it is not
        // counted among the game items.
        lAdapter.addFooterView(footerView)

        view!!.apply {
            // Locked closed, the drawer cannot be swiped open. It opens only through the
            // openDrawer call on iBtnPreparation.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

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

            /*搜索按钮*/
            iBtnSearch.setOnClickListener {
                // The dialog hands its list back through bindView, and its returned adapter is
                // kept in adapter. onSearchGameEvent uses both with !!, so it needs this dialog to
                // have been opened first.
                adapter = SearchDlg.showGameDlg(context, object : SearchGameListener {
                    override fun bindView(rlvGame: LRecyclerView) {
                        searchView = rlvGame
                    }

                    override fun search(gameName: String) {
                        // A new search term starts again at page 1, so onSearchGameEvent replaces
                        // the dialog list instead of appending to it.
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

            btnReSet.setOnClickListener {
                resetDrawer()
            }

            btnSure.setOnClickListener {
                commit()
            }

            setRbListeners()


            lRlv.layoutManager = LinearLayoutManager(context!!)
            lRlv.setHasFixedSize(true)
            lRlv.itemAnimator = DefaultItemAnimator()
            lRlv.adapter = lAdapter

            ivTop.setOnClickListener {
                lRlv.smoothScrollToPosition(0)
            }

            lRlv.setLScrollListener(object : LRecyclerView.LScrollListener {
                override fun onScrollUp() {
                }

                override fun onScrollDown() {
                }

                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // The back-to-top button shows only while the reported vertical distance is
                    // above 3000, and hides again at 3000 or below.
                    if (distanceY > 3000) {
                        ivTop.visibility = View.VISIBLE
                    } else {
                        ivTop.visibility = View.GONE
                    }
                }

                override fun onScrollStateChanged(state: Int) {
                }
            })
            lRlv.setLoadMoreEnabled(true)
            lRlv.setPullRefreshEnabled(true)

            lRlv.setEmptyView(ivEmpty)

            lRlv.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    page++
                    request()
                }

            })
            lRlv.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh() {
                    // Pull-to-refresh also clears the device and genre choices through
                    // resetDrawer(). It leaves gamename, gameType and the rate and discount fields
                    // as they are.
                    page = 1
                    resetDrawer()
                    request()
                }

            })

            rlv.layoutManager = SyGridLayoutManager(context!!, 3)
            rlv.setHasFixedSize(true)
            rlv.itemAnimator = DefaultItemAnimator()
            // If nothing is stored under GAME_GENRE_LIST, the empty default list leaves the genre
            // grid with no items.
            val genreList = Hawk.get<List<GenreBean>>(HawkKeys.GAME_GENRE_LIST, ArrayList())
            drawerAdapter = GameTypeAdapter(context, genreList)
            drawerAdapter!!.setListener(object : GameTypeAdapter.GenreChangeListener {
                override fun onGenreChange(chosenId: Int) {
                    // Only stores the choice; the list is not reloaded until commit() runs.
                    genreId = chosenId
                }
            })
            rlv.adapter = drawerAdapter
        }
    }


    private var indexDevice = 0
    private var indexRaise = 0
    private var raiseLow = 0
    private var raiseHigh = 0
    private var indexDiscount = 0
    private var discountLow = 0
    private var discountHigh = 0


    var isReset = false
    private fun commit() {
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

        // A new filter starts at page 1. setNoMore(false) turns load-more back on after an earlier
        // empty page has turned it off.
        page = 1
        view!!.lRlv.setNoMore(false)

        view!!.drawer.closeDrawer(view!!.llDrawer)

        // Called last, after the fields are set, so the request carries the new filter values.
        request()

    }

    private fun setRbListeners() {
        view!!.apply {
            // Each button passes its own code to checkRgDevice, which checks that button and
            // unchecks the other.
            rbDeviceAndroid.setOnClickListener {
                checkRgDevice(1)
            }

            rbDeviceIOS.setOnClickListener {
                checkRgDevice(2)
            }
        }


    }

    private fun resetDrawer() {
        // isReset is true only while the reset runs.
        isReset = true
        // The device filter goes back to 0, and the genre goes back to -1 both in the adapter and
        // in the field that request() reads.
        indexDevice = 0
        checkRgDevice(0)
        drawerAdapter?.chooseId = -1
        genreId = -1
        isReset = false
    }

    /**
     * 0 unchecks both buttons, 1 checks Android and 2 checks iOS. clientType always mirrors device.
     */
    private fun checkRgDevice(device: Int) {
        indexDevice = device
        // For example, device 2 makes clientType "2" and checks only the iOS button.
        clientType = device.toString()
        view!!.apply {
            rbDeviceAndroid.isChecked = device == 1
            rbDeviceIOS.isChecked = device == 2
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameEvent(event: GameEvent) {
        // The main list and the search dialog both take results with fragment 3 but through
        // different event types, so neither list receives the other's results.
        if (event.fragment == 3) {
            val gameList = event.data?.list ?: arrayListOf()
            if (!gameList.isEmpty()) {
                // Page 1 replaces the list and later pages append. For example, after refresh,
                // page 1 clears the old items before adding the new ones.
                if (page == 1) {
                    gameAdapter?.clear()
                    gameAdapter?.addAll(gameList)
                } else {
                    gameAdapter?.addAll(gameList)
                }
                gameAdapter?.notifyDataSetChanged()
            } else {
                // An empty first page clears the stale items, which lets the empty view show. Any
                // empty page also stops further load-more.
                if (page == 1) {
                    gameAdapter!!.clear()
                }
                view!!.lRlv.setNoMore(true)
            }
            // Called on every accepted event, empty or not, so the refresh or load-more indicator
            // always stops.
            view!!.lRlv.refreshComplete(page)
        }
    }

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
        if (event.fragment == 3) {
            val gameList = event.data?.list ?: arrayListOf()
            // Uses the page number carried by the event rather than searchPage, so each result is
            // placed by the page it was requested for.
            val page = event.page
            if (!gameList.isEmpty()) {
                if (page == 1) {
                    // Page 1 replaces the dialog list with setAll; any other page appends. An
                    // empty page 1 clears the dialog list.
                    adapter!!.setAll(gameList)
                } else {
                    adapter!!.addAll(gameList)
                }
            } else {
                if (page == 1) {
                    adapter!!.clear()
                }
                searchView!!.setNoMore(true)
                toast("没有更多BT游戏了")
            }
            searchView!!.refreshComplete(page)
        }
    }
}
