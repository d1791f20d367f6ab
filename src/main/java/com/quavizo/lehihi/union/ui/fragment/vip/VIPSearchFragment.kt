/*
 * Lets the user search VIP articles and switch between four VIP list pages. The search button
 * opens a dialog that returns the adapter it displays. Each query goes out through
 * mFunctionManager, and onSearchAVEvent fills that adapter when the matching SearchAVEvent
 * arrives. A ViewPager and a radio group mirror each other: swiping checks a radio button, and
 * checking one moves the pager. Page changes also set gameType. EventBus delivery runs only
 * between onStart and onStop, on the main thread.
 */
package com.quavizo.lehihi.union.ui.fragment.vip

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

import kotlinx.android.synthetic.main.fragment_vip_search.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class VIPSearchFragment: BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_vip_search
    override fun initData() {
        // Function 10 (VIP) already present hides the add button. Otherwise a tap tries to add it, and
        // the button hides only if addFunctions returns true.
        val isShow = MainPresenter.checkFunctions(10L)
        if (isShow){
            view!!.iBtnAdd.visibility = View.GONE
        }else{
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                val isAdd = MainPresenter.addFunctions(10L)
                view!!.iBtnAdd.visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }

    var page = 1
    var gameType = 2
    var adapter:SearchArticleAdapter? = null
    override fun initView() {
        with(view!!) {
            iBtnSearch.setOnClickListener {
                // Each tap replaces adapter with the one the new dialog returns, so results always
                // go to the most recently opened dialog.
                adapter = SearchDlg.showArticleDlg(context, object : SearchArticleListener {
                    override fun search(gameName: String) {
                        // The 1 in the first argument matches the typeId that onSearchAVEvent
                        // requires before it uses the results.
                        mFunctionManager.invokeFunHN("interface_fun_name_params_only", AVDataParams(1,1,1,gameName))
                    }

                })
            }
            iBtnBack.setOnClickListener {
                pop()
            }
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position under childFragmentManager, so each page is created once and then reused.
            vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment = when (position) {
                    0 -> VIPSubDiscountFragment()
                    1 -> VIPSubBtFragment()
                    2 -> VIPSubH5Fragment()
                    3 -> VIPSubOfflineFragment()
                    else -> VIPSubDiscountFragment()
                }

                // With four pages, the pager asks only for positions 0 to 3, so getItem's else
                // branch is never reached by pager calls.
                override fun getCount(): Int = 4
            }

            // Maps each page to a gameType and checks the matching tab: 0 gives 2, 1 gives 1, 2
            // gives 3, 3 gives 4. For example, swiping to page 2 sets gameType 3 and checks rbH5.
            vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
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

            // This is the reverse mapping. Tapping rbOffline sets currentItem 3, which fires
            // onPageSelected(3), setting gameType 4 and re-checking rbOffline. Because that button
            // is already checked, no further change event fires and the loop ends.
            rg.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rbDiscount -> {
                        vp.currentItem = 0
                    }

                    R.id.rbBt -> {
                        vp.currentItem = 1
                    }

                    R.id.rbH5 -> {
                        vp.currentItem = 2
                    }

                    R.id.rbOffline -> {
                        vp.currentItem = 3
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchAVEvent(event: SearchAVEvent) {
        val params = event.params
        // The 1 here pairs with the AVDataParams sent from the search dialog, so replies to other
        // requests are ignored.
        if (params.typeId == 1){
            val list = event.data.list
            // An empty result keeps whatever the adapter already shows and only shows the toast.
            if (list.isNotEmpty()){
                adapter!!.setAll(list)
            }else{
                toast("没有搜索到VIP表")
            }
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
}
