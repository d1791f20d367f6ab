/*
 * Shows a paged list of offline games with pull-to-refresh and load-more, a side drawer that
 * filters by device and genre, and a search dialog with its own paged list. Both lists send
 * GameParams tagged 6 through mFunctionManager.invokeFunHN and get their results back later as
 * GameEvent or SearchGameEvent on the EventBus. Those events arrive only between onStart and
 * onStop. The main list is paged by page and the search list by searchPage. The drawer controls
 * only change fields, which request() reads on the next call.
 */
package com.quavizo.lehihi.union.ui.fragment.game.offline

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

import kotlinx.android.synthetic.main.fragment_game_offline.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
/**
 * <p>
 * 离线游戏
 */
class OfflineGameFragment : BaseFragment() {

    /**
     * Read by commit(): index 4 (rate) or 5 (discount) selects a custom range whose low value must
     * be below its high value.
     */
    private var indexDiscount: Int = 0
    private var indexRaise: Int = 0
    private var discountHigh: Int = 0
    private var discountLow: Int = 0
    private var raiseHigh: Int = 0
    private var raiseLow: Int = 0

    /**
     * Device picked in the drawer: 0 none, 1 Android, 2 iOS, set only through checkRgDevice.
     */
    private var indexDevice: Int = 0

    /**
     * True only while resetDrawer runs.
     */
    var isReset = false


    /**
     * Device index as a string, sent as the client filter; "0" after a reset.
     */
    var clientType: String = "0"

    /**
     * Discount bounds are sent as strings; commit() puts them back to 0–10.
     */
    var minDiscount: Int = 0
    var maxDiscount: Int = 10

    /**
     * Rate bounds are sent as strings; commit() puts them back to 0–100.
     */
    var minRate: Int = 0
    var maxRate: Int = 100

    var gameType: String = "4"

    /**
     * -1 means no genre chosen; set by the drawer genre list and cleared by resetDrawer.
     */
    var genreId: Int = -1

    var gamename: String = ""

    /**
     * page drives the main list and searchPage the search dialog, so paging one never moves the
     * other.
     */
    var page: Int = 1
    var searchPage: Int = 1

    var gameAdapter: GameAdapter? = null
    var drawerAdapter: GameTypeAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_game_offline
    }

    /**
     * Loads the first page. checkFunctions(8L) decides whether the add button shows; a tap calls
     * addFunctions and hides the button if that succeeds.
     */
    override fun initData() {
        request()
        val isShow = MainPresenter.checkFunctions(8L)
        if (isShow) {
            view!!.iBtnAdd.visibility = View.GONE
        } else {
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                val isAdd = MainPresenter.addFunctions(8L)
                view!!.iBtnAdd.visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Sends tag 6, the current page, a page size of 15, the name and every filter. On load-more
     * after the first page it sends "2" and "15".
     */
    fun request() {
        val param = GameParams(6, page.toString(), "15", gamename,
                gameType, clientType, minDiscount.toString(),
                maxDiscount.toString(), minRate.toString(), maxRate.toString(),
                genreId.toString())
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", param)
    }

    override fun initView() {
        gameAdapter = GameAdapter(context!!, ArrayList<GameBean>(0))
        val lAdapter = LRecyclerViewAdapter(gameAdapter)
        view!!.apply {
            // Locked closed so it can't be swiped open; only iBtnPreparation opens it.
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
            iBtnSearch.setOnClickListener {
                // The dialog returns the SearchGameAdapter that onSearchGameEvent fills. The
                // listener pages it with searchPage, starting again at 1 on a new search or
                // refresh.
                this@OfflineGameFragment.adapter = SearchDlg.showGameDlg(context, object : SearchGameListener {
                    override fun loadMore() {
                        searchPage += 1
                        searchRequest()
                    }

                    override fun reFresh() {
                        searchPage = 1
                        searchRequest()
                    }

                    override fun bindView(rlvGame: LRecyclerView) {
                        // Must be bound before a search result arrives, because onSearchGameEvent
                        // dereferences searchView with !!.
                        this@OfflineGameFragment.searchView = rlvGame
                    }

                    override fun search(gameName: String) {
                        searchGameName = gameName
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
                override fun onScrolled(distanceX: Int, distanceY: Int) {
                    // The back-to-top button shows only once the reported vertical distance passes
                    // 3000.
                    if (distanceY > 3000) {
                        ivTop.visibility = View.VISIBLE
                    } else {
                        ivTop.visibility = View.GONE
                    }
                }

                override fun onScrollUp() {
                }

                override fun onScrollDown() {
                }

                override fun onScrollStateChanged(state: Int) {
                }

            })
            lRlv.setLoadMoreEnabled(true)
            lRlv.setPullRefreshEnabled(true)
            lRlv.setEmptyView(ivEmpty)
            // Raising page makes onGameEvent append the next result instead of replacing the list.
            lRlv.setOnLoadMoreListener {
                page += 1
                request()
            }
            // Refresh also clears the device and genre filters, but not the discount or rate
            // bounds.
            lRlv.setOnRefreshListener {
                page = 1
                resetDrawer()
                request()
            }
            rlv.layoutManager = SyGridLayoutManager(context!!, 3)
            rlv.setHasFixedSize(true)
            rlv.itemAnimator = DefaultItemAnimator()
            // The genre list comes from storage under this key, empty if nothing was saved.
            val genreList = Hawk.get<List<GenreBean>>(HawkKeys.GAME_GENRE_LIST, ArrayList())
            drawerAdapter = GameTypeAdapter(context, genreList)
            // The chosen genre is only stored; it is not sent until the next request().
            drawerAdapter!!.setListener(object : GameTypeAdapter.GenreChangeListener {
                override fun onGenreChange(chosenId: Int) {
                    genreId = chosenId
                }
            })
            rlv.adapter = drawerAdapter
        }
    }

    /**
     * With a custom rate range (indexRaise 4) where raiseLow is 30 and raiseHigh is 20, it shows a
     * toast and sends nothing. With a custom discount range (indexDiscount 5) where the low value
     * is not below the high value, it also shows a toast and sends nothing. Otherwise it restores
     * the default bounds, goes back to page 1, closes the drawer and requests.
     */
    private fun commit() {
        if (indexRaise == 4 && raiseLow >= raiseHigh) {
            toast("自定义的最低提成应小于最高提成")
            return
        } else {
            minRate = 0
            maxRate = 100
        }
        if (indexDiscount == 5 && discountLow >= discountHigh) {
            toast("自定义的最低折扣应小于最高折扣")
        } else {
            minDiscount = 0
            maxDiscount = 10
            page = 1
            // Turns load-more back on after an earlier empty page turned it off.
            view!!.lRlv.setNoMore(false)
            view!!.drawer.closeDrawer(view!!.llDrawer)
            request()
        }

    }


    private fun setRbListeners() {
        view!!.apply {
            rbDeviceAndroid.setOnClickListener { checkRgDevice(1) }
            rbDeviceIOS.setOnClickListener { checkRgDevice(2) }
        }
    }

    private fun resetDrawer() {
        isReset = true
        indexDevice = 0
        checkRgDevice(0)
        // Setting chooseId to -1 clears the highlighted genre in the drawer list.
        drawerAdapter?.chooseId = -1
        genreId = -1
        isReset = false
    }


    /**
     * Device 0 unchecks both buttons; 1 checks Android and 2 checks iOS.
     */
    private fun checkRgDevice(device: Int) {
        indexDevice = device
        clientType = device.toString()
        view!!.apply {
            rbDeviceAndroid.isChecked = device == 1
            rbDeviceIOS.isChecked = device == 2
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameEvent(event: GameEvent) {
        // Only events tagged 6 are handled, so results meant for other game lists are ignored.
        if (event.fragment == 6) {
            val list = event.data?.list ?: arrayListOf()
            if (list.isNotEmpty()) {
                // Page 1 replaces the list and later pages append. An empty page clears the list
                // if it is page 1, then stops load-more.
                if (page == 1) {
                    gameAdapter?.clear()
                    gameAdapter?.addAll(list)
                } else {
                    gameAdapter?.addAll(list)
                }
                gameAdapter?.notifyDataSetChanged()
            } else {
                if (page == 1) {
                    gameAdapter!!.clear()
                }
                view!!.lRlv.setNoMore(true)
            }
            // Ends the refresh or load-more spinner for this page.
            view!!.lRlv.refreshComplete(page)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so results that arrive while stopped are not delivered
        // here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    var adapter: SearchGameAdapter? = null
    var searchView: LRecyclerView? = null
    var searchGameName = ""

    /**
     * Searches by name only: page size 20, type "4", and every other filter left empty.
     */
    fun searchRequest() {
        val param = GameParams(6, searchPage.toString(), "20",
                searchGameName, "4", "", "", "",
                "", "", "", 0)
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", param)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchGameEvent(event: SearchGameEvent) {
        if (event.fragment == 6) {
            val list: List<GameBean> = event.data?.list ?: arrayListOf()
            // Uses the page carried by the event, which hides the fragment's page field, to decide
            // replace or append.
            val page = event.page
            if (list.isNotEmpty()) {
                if (page == 1) {
                    // On an empty result it clears the list if it is page 1, stops load-more and
                    // shows a toast.
                    adapter!!.setAll(list)
                } else {
                    adapter!!.addAll(list)
                }
            } else {
                if (page == 1) {
                    adapter!!.clear()
                }
                if (page == 1) {
                    adapter!!.clear()
                }
                searchView!!.setNoMore(true)
                toast("没有更多游戏了")
            }
            searchView!!.refreshComplete(page)
        }
    }
}
