/*
 * Hosts a filter screen over two data pages: a pager holding RegisterDataFragment and
 * RechargeDataFragment, a tab strip kept in step with it, and a right-hand drawer of filter
 * controls. Radio clicks and the date-wheel dialog write the filter choices into fields of this
 * object. The confirm button copies them onto whichever page object is current and makes it reload
 * from page 1. The search dialog and searchByTotal call the pages' search methods directly. Every
 * helper reaches widgets through view!!, so none may run before the view exists.
 */
package com.quavizo.lehihi.union.ui.fragment.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.convertTimeStr
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.interf.SearchDataListener
import com.quavizo.lehihi.union.model.bean.data.RegisterBean
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.dialog.SearchDlg
import com.quavizo.lehihi.union.ui.widget.WheelView
import com.quavizo.lehihi.union.ui.widget.magicIndicator.titles.BoldTransitionPagerTitleView
import com.quavizo.lehihi.union.utils.ClipboardUtils
import com.quavizo.lehihi.union.utils.DateUtils

import kotlinx.android.synthetic.main.dlg_data_account_detail.view.*
import kotlinx.android.synthetic.main.dlg_time_choose_wheel.view.*
import kotlinx.android.synthetic.main.fragment_data_manager.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Declared as an object, so one instance and all its filter fields live for the whole process and
 * keep their values between visits.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object DataManagerFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_data_manager
    }

    /**
     * Builds every listener on each view creation and ends with drawerReset, so the filter fields
     * return to their defaults each time even though the object keeps them.
     */
    override fun initView() {
        with(view!!) {
            // Locking closed stops swipe gestures from opening or closing the drawer; only the
            // buttons below move it, by calling openDrawer and closeDrawer.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // Page positions 0 and 1 must match the tab titles and the currentPage branches below;
            // any other position falls back to the register page.
            vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return 2
                }

                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        0  -> RegisterDataFragment
                        1 -> RechargeDataFragment
                        else -> RegisterDataFragment
                    }
                }
            }
            val mCommonNavigator = CommonNavigator(this.context)
            mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return 2
                }

                // Clicking a title sets vp.currentItem, which goes through the page listener below
                // just as a swipe does.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val colorTransitionPagerTitleView = BoldTransitionPagerTitleView(context)
                    colorTransitionPagerTitleView.normalColor = Color.parseColor("#666666")
                    colorTransitionPagerTitleView.selectedColor = Color.parseColor("#333333")
                    colorTransitionPagerTitleView.textSize = 16f
                    colorTransitionPagerTitleView.text = when(index){
                        0 -> "注册明细"
                        1 -> "充值明细"
                        else -> "充值明细"
                    }
                    colorTransitionPagerTitleView.setOnClickListener {
                        vp.currentItem = index
                    }
                    return colorTransitionPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_WRAP_CONTENT makes the underline as wide as the selected title's text.
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.setColors(Color.parseColor("#ff8f19"))
                    return indicator
                }
            }
            tab.navigator = mCommonNavigator
            // Binding forwards the pager's scroll and selection events to the tab strip, so the
            // indicator follows swipes.
            ViewPagerHelper.bind(tab, vp)
            // This is set before the page listener is attached, so the page-0 branch below does
            // not run here; currentPage is set here instead, as the object keeps it from the last visit.
            vp.currentItem = 0
            currentPage = 0

            // Keeps currentPage in step with the pager and swaps the drawer's sections. Page 0
            // shows the device row and hides the type label and type radios; page 1 does the
            // opposite. Any other position changes nothing.
            vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                       when(position){
                           0 -> {
                               currentPage = 0
                               iBtnPreparation.visibility = View.VISIBLE
                               tvTime.text = "注册时间"
                               tvType.visibility = View.GONE
                               rgDrawerType.visibility = View.GONE
                               llDrawerDevice.visibility = View.VISIBLE
                           }
                           1 -> {
                               currentPage = 1
                               iBtnPreparation.visibility = View.VISIBLE
                               tvTime.text = "充值时间"
                               tvType.visibility = View.VISIBLE
                               rgDrawerType.visibility = View.VISIBLE
                               llDrawerDevice.visibility = View.GONE
                           }
                       }
                }
            })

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

            btnSearch.setOnClickListener {
                search()
            }
            // checkRbTime(5) runs after showChooseDateDlg even when that method returns early. No
            // time radio matches 5, so all of them are unchecked and indexTime becomes 5, the
            // custom-range code.
            tvChooseStart.setOnClickListener {
                drawer.closeDrawer(llDrawer)
                isStart = true
                showChooseDateDlg(1)
                checkRbTime(5)
            }
            tvChooseEnd.setOnClickListener {
                drawer.closeDrawer(llDrawer)
                isStart = false
                showChooseDateDlg(2)
                checkRbTime(5)
            }

            btnReSet.setOnClickListener {
                drawerReset()
            }
            // Sends the drawer's filter to the visible page and reloads it. dateType is the index
            // as text, so indexTime 3 becomes "3". If a custom date is missing, a toast is shown
            // and the click ends with the drawer still open. The page's dateType and deviceFrom or
            // game_type are already written by then, but paging is not reset. startTime and
            // endTime stay as raw wheel items here; only their convertTimeStr forms are handed to
            // the pages.
            btnSure.setOnClickListener {
                when (currentPage) {
                    0 -> {
                        RegisterDataFragment.dateType = "" + indexTime
                        RegisterDataFragment.deviceFrom = indexDevice

                        // 5 = custom date range chosen from the start/end pickers
                        if (indexTime == 5) {
                            if (startTime.isEmpty()) {
                                toast("请选择开始时间")
                                return@setOnClickListener
                            }
                            RegisterDataFragment.startTime = convertTimeStr(startTime)
                            if (endTime.isEmpty()) {
                                toast("请选择结束时间")
                                return@setOnClickListener
                            }
                            RegisterDataFragment.endTime = convertTimeStr(endTime)
                        }

                        // The paging is reset to 1 and 1 before clearData and request, so the
                        // reload starts from the first page. state is set to 2 here, while
                        // drawerReset sets it to 1 on both pages.
                        RegisterDataFragment.page = 1
                        RegisterDataFragment.totalPage = 1
                        RegisterDataFragment.state = 2
                        RegisterDataFragment.clearData()
                        RegisterDataFragment.request()
                    }
                    1 -> {
                        RechargeDataFragment.dateType = "" + indexTime
                        RechargeDataFragment.game_type = indexType

                        if (indexTime == 5) {
                            if (startTime.isEmpty()) {
                                toast("请选择开始时间")
                                return@setOnClickListener
                            }
                            RechargeDataFragment.startTime = convertTimeStr(startTime)
                            if (endTime.isEmpty()) {
                                toast("请选择结束时间")
                                return@setOnClickListener
                            }
                            RechargeDataFragment.endTime = convertTimeStr(endTime)
                        }

                        RechargeDataFragment.page = 1
                        RechargeDataFragment.totalPage = 1
                        RechargeDataFragment.state = 2
                        RechargeDataFragment.clearData()
                        RechargeDataFragment.request()
                    }
                }
                drawer.closeDrawer(llDrawer)
            }

            setRbClickListener()

            drawerReset()
        }
    }


    override fun initData() {

    }

    /**
     * Holds the wheel's current item while the date dialog is open; it is copied to startTime or
     * endTime only when the dialog is confirmed.
     */
    var currentTime = ""
    var isStart = true
    /**
     * Raw wheel strings; empty means not chosen. btnSure and showChooseDateDlg both test for
     * emptiness.
     */
    var startTime = ""
    var endTime = ""
    var currentPage = 0
    /**
     * 0 to 4 match the preset time radios and 5 means a custom start/end range. The default of 3
     * is the this-month radio.
     */
    var indexTime = 3
    /**
     * Codes by radio: all 0, Bt 1, Discount 2, H5 3, Offline 4. These are sent as game_type.
     */
    var indexType = 0
    /**
     * Codes by radio: all 0, Android 1, iOS 2. The initial 1 is replaced by 0 when drawerReset
     * runs at the end of initView.
     */
    var indexDevice = 1

    /**
     * The numbers passed here are the codes the pages receive, not the radios' order on screen.
     * Discount sends 2 and Bt sends 1, for example.
     */
    private fun setRbClickListener() {
        with(view!!) {
            rbRegisterToday.setOnClickListener {
                checkRbTime(0)
            }
            rbRegisterYesterday.setOnClickListener {
                checkRbTime(1)
            }
            rbRegisterThisWeek.setOnClickListener {
                checkRbTime(2)
            }
            rbRegisterThisMonth.setOnClickListener {
                checkRbTime(3)
            }
            rbRegisterLastMonth.setOnClickListener {
                checkRbTime(4)
            }

            rbTypeAll.setOnClickListener {
                checkRbType(0)
            }
            rbTypeDiscount.setOnClickListener {
                checkRbType(2)
            }
            rbTypeBt.setOnClickListener {
                checkRbType(1)
            }
            rbTypeOffline.setOnClickListener {
                checkRbType(4)
            }
            rbTypeH5.setOnClickListener {
                checkRbType(3)
            }
            rbDeviceAll.setOnClickListener {
                checkRbDevice(0)
            }
            rbDeviceIOS.setOnClickListener {
                checkRbDevice(2)
            }
            rbDeviceAndroid.setOnClickListener {
                checkRbDevice(1)
            }
        }
    }

    /**
     * Restores the defaults (time 3, type 0, device 0, no custom dates), grey placeholder labels
     * and state 1 on both pages. The last three lines then uncheck the default radios, so after a
     * reset the index fields hold defaults while none of those radios shows as checked.
     */
    fun drawerReset() {
        isStart = true
        startTime = ""
        endTime = ""
        indexDevice = 0
        indexType = 0
        indexTime = 3

        with(view!!) {
            tvChooseStart.text = "起始时间"
            tvChooseStart.setTextColor(Color.parseColor("#999999"))
            tvChooseEnd.text = "结束时间"
            tvChooseEnd.setTextColor(Color.parseColor("#999999"))
        }

        checkRbTime(3)
        checkRbDevice(0)
        checkRbType(0)

        RegisterDataFragment.state = 1
        RechargeDataFragment.state = 1

        view!!.rbRegisterThisMonth.isChecked = false
        view!!.rbDeviceAll.isChecked = false
        view!!.rbTypeAll.isChecked = false
    }

    /**
     * Sets every time radio at once, so at most one is checked. A value outside 0 to 4, such as 5,
     * leaves all of them unchecked.
     */
    fun checkRbTime(time: Int) {
        indexTime = time
        with(view!!) {
            rbRegisterToday.isChecked = time == 0
            rbRegisterYesterday.isChecked = time == 1
            rbRegisterThisWeek.isChecked = time == 2
            rbRegisterThisMonth.isChecked = time == 3
            rbRegisterLastMonth.isChecked = time == 4
        }
    }

    /**
     * Same pattern for the type radios; only the radio whose code equals type stays checked.
     */
    fun checkRbType(type: Int) {
        indexType = type
        with(view!!) {
            rbTypeAll.isChecked = type == 0
            rbTypeDiscount.isChecked = type == 2
            rbTypeBt.isChecked = type == 1
            rbTypeOffline.isChecked = type == 4
            rbTypeH5.isChecked = type == 3
        }
    }

    /**
     * Same pattern for the device radios, using codes 0, 1 and 2.
     */
    fun checkRbDevice(device: Int) {
        indexDevice = device
        with(view!!) {
            rbDeviceAll.isChecked = device == 0
            rbDeviceIOS.isChecked = device == 2
            rbDeviceAndroid.isChecked = device == 1
        }
    }

    /**
     * Type 1 picks the start date and any other value picks the end date. An end date can't be
     * picked until a start date is set; if it is tried first, a toast is shown and the drawer is
     * reopened. The wheel's items come from DateUtils.getLast30Days, which also gets the chosen
     * start when picking the end. The dialog can't be cancelled, so only tvSure closes it.
     */
    fun showChooseDateDlg(type: Int) {
        isStart = type == 1
        if (!isStart && startTime.isEmpty()) {
            toast("请先选择开始时间")
            view!!.drawer.openDrawer(view!!.llDrawer)
            return
        }
        val wheelDlg = DialogPlus.newDialog(context!!)
                .setContentHolder(ViewHolder(R.layout.dlg_time_choose_wheel))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .create()
        wheelDlg.holderView.wheel.offset = 3
        val dates = DateUtils.getLast30Days(isStart, startTime)
        wheelDlg.holderView.wheel.setItems(dates)
        // Selecting item 0 and storing dates[0] in currentTime means confirming without scrolling
        // picks the first item. dates!! throws if the list is null.
        wheelDlg.holderView.wheel.setSelection(0)
        currentTime = dates!![0]
        wheelDlg.holderView.wheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                super.onSelected(selectedIndex, item)
                // A null or empty item falls back to the first date, so currentTime is never left
                // blank by the wheel.
                currentTime = if (item == null || item.isEmpty()) dates[0] else item
            }
        })
        wheelDlg.holderView.tvSure.setOnClickListener {
            wheelDlg.dismiss()
            // The raw item is kept for the btnSure checks and for later calls to getLast30Days,
            // while the label shows its converted form. Reopening the drawer returns the user to
            // the filter they left.
            if (type == 1) {
                startTime = currentTime
                view!!.tvChooseStart.text = convertTimeStr(currentTime)
                view!!.tvChooseStart.setTextColor(resources.getColor(R.color.text3))
            } else {
                endTime = currentTime
                view!!.tvChooseEnd.text = convertTimeStr(currentTime)
                view!!.tvChooseEnd.setTextColor(resources.getColor(R.color.text3))
            }
            view!!.drawer.openDrawer(view!!.llDrawer)
        }
        wheelDlg.show()
    }

    /**
     * The dialog is told the current page. Its callback's rb picks which argument carries the
     * text: rb 1 is the first argument, which page 2 also routes to TotalDataFragment; rb 2 is the
     * second argument; rb 3 is the third argument, for the recharge page only. For example, rb 2
     * and page 1 call RechargeDataFragment.search("", s, ""). Any other pairing does nothing.
     */
    fun search() {
        SearchDlg.showDataDlg(context!!, currentPage, object : SearchDataListener {
            override fun search(s: String, rb: Int, page: Int) {
                when(rb){
                    1 -> {
                        when(page){
                            0 -> RegisterDataFragment.search(s,"")
                            1 -> RechargeDataFragment.search(s,"","")
                            2 -> TotalDataFragment.search(s)
                        }
                    }
                    2 -> {
                        when(page){
                            0 -> RegisterDataFragment.search("",s)
                            1 -> RechargeDataFragment.search("",s,"")
                        }
                    }
                    3 ->{
                        when(page){
                            1 -> RechargeDataFragment.search("","",s)
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows one registered account in a centred, cancellable dialog with 45 dp side margins.
     * Prefixing with "" turns each value into text, and a null one becomes the word null.
     * last_gamename instead falls back to an empty string.
     */
    fun showAccountDetail(bean: RegisterBean) {
        val dlg = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(R.layout.dlg_data_account_detail))
                .setMargin(ConvertUtils.dp2px(45f),0,ConvertUtils.dp2px(45f),0)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .create()
        dlg.holderView.tvAccount.text = "" + bean.username
        dlg.holderView.tvMobile.text = "" + bean.mob
        dlg.holderView.tvTgid.text = "" + bean.tgid
        // Both timestamps go through toTimeStr with a full date-and-time pattern.
        dlg.holderView.tvRegisterTime.text = "" + (bean.regtime.toTimeStr("yyyy-MM-dd HH:mm:ss"))
        dlg.holderView.tvLoginTime.text = "" + (bean.lastlogintime.toTimeStr("yyyy-MM-dd HH:mm:ss"))
        dlg.holderView.tvLoginIp.text = "" + (bean.lastloginip)
        dlg.holderView.tvGameName.text = bean.last_gamename ?: ""
        dlg.holderView.tvBindDevice.text = "" + (bean.device_from)
        dlg.holderView.btnCopy.setOnClickListener {
            // Copies only the username, then closes the dialog.
            ClipboardUtils.copy(bean.username)
            dlg.dismiss()
        }
        dlg.show()
    }

    /**
     * Switches the pager first, which fires the page listener if the page changes, then searches
     * that page using tgid as the first argument. Only pages 0 and 1 run a search.
     */
    fun searchByTotal(page: Int, tgid: String) {
        view!!.vp.currentItem = page
        when (page) {
            0 -> RegisterDataFragment.search(tgid, "")
            1 -> RechargeDataFragment.search(tgid, "","")
        }
    }
}
