/*
 * Hosts four activity sub-lists in a paged view, with a radio group kept in step with it, plus a
 * search dialog and an add button. The two listeners mirror each other: selecting a page checks
 * the matching radio button and sets gameType, and checking a button moves to the matching page.
 * Search is a two-step exchange. Opening the dialog stores the adapter it returns, the dialog's
 * search callback posts a request, and the answer comes back as a SearchAVEvent. That event is
 * delivered only while the fragment is started.
 */
package com.quavizo.lehihi.union.ui.fragment.gameActive

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.SearchAVEvent
import com.quavizo.lehihi.union.interf.SearchArticleListener
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.adapter.SearchArticleAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.SearchDlg
import kotlinx.android.synthetic.main.fragment_active_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class ActiveListFragment : BaseFragment() {

    /**
     * Page to gameType mapping is 0→2, 1→1, 2→3, 3→4; the initial 2 matches page 0.
     */
    var gameType = 2

    var adapter: SearchArticleAdapter? = null

    var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_active_list

    override fun initData() {
        // The add button is hidden when checkFunctions(9L) is true. Otherwise it stays visible,
        // and each tap retries addFunctions(9L), hiding the button once that returns true.
        val isShow = MainPresenter.checkFunctions(9L)
        if (isShow) {
            view!!.iBtnAdd.visibility = View.GONE
        } else {
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                val isAdd = MainPresenter.addFunctions(9L)
                view!!.iBtnAdd.visibility = if (isAdd) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    private fun request() {
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            AVDataParams(gameType, 0, page)
        )
    }

    override fun initView() {
        with(view!!) {
            iBtnBack.setOnClickListener {
                pop()
            }
            iBtnSearch.setOnClickListener {
                // adapter is set only when the search dialog is opened, and onSearchAvEvent
                // dereferences it with !!.
                adapter = SearchDlg.showArticleDlg(context, object : SearchArticleListener {
                    override fun search(gameName: String) {
                        // Search requests always send 1, 0 and page 1 with the typed name,
                        // whatever the current page or gameType.
                        mFunctionManager.invokeFunHN(
                            "interface_fun_name_params_only",
                            AVDataParams(1, 0, 1, gameName)
                        )
                    }
                })
            }
            vp.adapter =
                    object : FragmentPagerAdapter(childFragmentManager) {
                        // Positions outside 0..3 fall back to the discount list, though getCount
                        // of 4 keeps the adapter from asking for them.
                        override fun getItem(position: Int): Fragment = when (position) {
                            0 -> ActiveSubDiscountFragment()
                            1 -> ActiveSubBtFragment()
                            2 -> ActiveSubH5Fragment()
                            3 -> ActiveSubOfflineFragment()
                            else -> ActiveSubDiscountFragment()
                        }

                        override fun getCount() = 4
                    }
            vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Positions other than 0..3 leave gameType and the radio group unchanged.
                    when (position) {
                        0 -> {
                            gameType = 2
                            rbDiscount.isChecked = true
                        }
                        1 -> {
                            gameType = 1
                            rbBt.isChecked = true
                        }
                        2 -> {
                            gameType = 3
                            rbH5.isChecked = true
                        }
                        3 -> {
                            gameType = 4
                            rbOffline.isChecked = true
                        }
                    }
                }
            })
            // Checking a button only moves the page. gameType and the radio state are then updated
            // by the page-change listener above.
            rg.setOnCheckedChangeListener { radioGroup, checkedId ->
                when (checkedId) {
                    R.id.rbDiscount -> vp.setCurrentItem(0)
                    R.id.rbBt -> vp.setCurrentItem(1)
                    R.id.rbH5 -> vp.setCurrentItem(2)
                    R.id.rbOffline -> vp.setCurrentItem(3)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchAvEvent(event: SearchAVEvent) {
        val params = event.params
        // Only search results whose params have typeId 0 are handled; other SearchAVEvents are
        // ignored.
        if (params.typeId == 0) {
            val list = event.data.list
            // A non-empty list replaces the adapter's contents via setAll, while an empty one
            // leaves the previous results and shows a toast.
            if (list.isNotEmpty()) {
                adapter!!.setAll(list)
            } else {
                toast("没有搜索到游戏活动")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscription lasts from onStart to onStop, so search results arriving while stopped are
        // not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
