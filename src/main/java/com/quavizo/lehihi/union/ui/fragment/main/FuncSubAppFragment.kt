/*
 * Builds a function-menu screen as a single fragment instance. It loads a list of FunctionBean
 * objects through mFunctionManager and turns each known id into a clickable row that navigates to
 * a FragmentMap target. Toggle icons on those rows do not change the UI themselves. toogle only
 * hands the bean to mFunctionManager, and the icons change when a MenuEvent arrives through
 * EventBus and onMenuEvent passes it to toogleUI. That path only works between onStart and onStop,
 * because the fragment is registered with EventBus only in that window.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.event.MenuEvent
import com.quavizo.lehihi.union.model.bean.FunctionBean
import com.quavizo.lehihi.union.model.funcParams.MenuParams
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.ContactUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Declared as an object, so one instance exists for the process and every use of this screen
 * shares it and its current view.
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
object FuncSubAppFragment : BaseFragment() {

    /**
     * Asks mFunctionManager for the function list by string name with argument 1, then applies it
     * to the views; every lookup below goes through view!!, so the fragment's view must already
     * exist when this runs.
     */
    override fun initData() {
        // The cast is unchecked: a null result flows on as null, while a non-List result throws
        // ClassCastException here.
        val beans =
            mFunctionManager.invokeFunHH<Any>("interface_fun_name_params_return", 1)
                    as List<FunctionBean>?

        initFuncState(beans)
    }

    /**
     * Wires the fixed rows that do not depend on the bean list; each one calls the same
     * "interface_fun_name_router_out" function, and only the FragmentMap target differs.
     */
    override fun initView() {
        // This handler only requests navigation to the login target and clears no state of its
        // own.
        view!!.findViewById<QMUIRoundButton>(R.id.btnQuitLogin).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.loginFragmentTarget)
        }

        view!!.findViewById<TextView>(R.id.tvAboutUs).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.aboutUsFragmentTarget)
        }

        view!!.findViewById<TextView>(R.id.tvFeedBack).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.feedBackFragmentTarget)
        }

        view!!.findViewById<TextView>(R.id.tvContact).setOnClickListener {
            // Unlike the other rows, contact does not route through mFunctionManager and calls
            // ContactUtils directly.
            ContactUtils.qq()
        }

        view!!.findViewById<TextView>(R.id.tvPromoteGuide).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.strategyFragmentTarget)
        }

        view!!.findViewById<TextView>(R.id.tvPasswordManager).setOnClickListener {
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.passwordManagerFragmentTarget)
        }
    }

    /**
     * Each bean id selects which row gets listeners and which initial toggle state is shown; ids
     * with no branch here (for example 2, 11 or 13) are skipped, and a repeated id re-sets the
     * same row's listeners so that the last bean wins. Ids 3 and 4 use one image whose icon is
     * swapped, while ids 5 through 14 use an add button and an "ok" image, of which exactly one is
     * visible.
     */
    private fun initFuncState(beans: List<FunctionBean>?) {
        // A null list throws a NullPointerException from the !! operator, and an empty list wires
        // nothing, leaving every optional row without listeners.
        for (bean: FunctionBean in beans!!) {
            when (bean.id) {
                //全部游戏
                1L -> {
                    // Id 1 only gets navigation and has no toggle control.
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnAllGame).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.allGameFragmentTarget)
                    }
                }
                //游戏推荐
                3L -> {
                    view!!.findViewById<ImageView>(R.id.ivGameRecommendSubAdd).setOnClickListener {
                        // The lambda captures this bean object and sends it unchanged, so the
                        // toggle request carries whatever show value the bean holds at click time.
                        toogle(bean)
                    }

                    //游戏推荐
                    view!!.findViewById<RelativeLayout>(R.id.rlGameRecommend).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.gameRecommendFragmentTarget)
                    }

                    // Initial icon only: show = true gives the small white "x" drawable, and show
                    // = false gives the "add" mipmap. Later changes come from toogleUI.
                    if (bean.show) {
                        view!!.findViewById<ImageView>(R.id.ivGameRecommendSubAdd).setImageResource(R.drawable.ic_function_x_small_white)
                    } else {
                        view!!.findViewById<ImageView>(R.id.ivGameRecommendSubAdd).setImageResource(R.mipmap.ic_function_add_small_white)
                    }
                }
                //开服表
                4L -> {
                    //图片操作
                    view!!.findViewById<ImageView>(R.id.ivOpenServerSheetSubAdd).setOnClickListener {
                        toogle(bean)
                    }

                    //开服表
                    view!!.findViewById<RelativeLayout>(R.id.rlOpenServerSheet).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.openServerSheetFragmentTarget)
                    }

                    if (bean.show) {
                        view!!.findViewById<ImageView>(R.id.ivOpenServerSheetSubAdd).setImageResource(R.drawable.ic_function_x_small_white)
                    } else {
                        view!!.findViewById<ImageView>(R.id.ivOpenServerSheetSubAdd).setImageResource(R.mipmap.ic_function_add_small_white)
                    }
                }
                //限时折扣
                5L -> {
                    //限时折扣
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnDiscountGame).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.discountGameFragmentTarget)
                    }

                    // The add button and the ok image both call toogle with the same bean, so
                    // tapping whichever is visible sends the same request.
                    view!!.findViewById<ImageButton>(R.id.ivDisCountGameAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivDisCountGameAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    // With show = true the add button is GONE and the ok image is VISIBLE; with
                    // show = false it is the reverse. The two are never shown together.
                    view!!.findViewById<ImageButton>(R.id.ivDisCountGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivDisCountGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //BT游戏
                6L -> {
                    //BT游戏
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnBTGame).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.btGameFragmentTarget)
                    }


                    view!!.findViewById<ImageButton>(R.id.ivBtGameAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivBtGameAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivBtGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivBtGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //H5游戏
                7L -> {
                    //H5游戏
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnH5Game).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.h5GameFragmentTarget)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivH5GameAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivH5GameAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivH5GameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivH5GameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //离线手游
                8L -> {
                    //离线游戏
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnOffline).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.offLineGameFragmentTarget)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivOfflineGameAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivOfflineGameAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivOfflineGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivOfflineGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //游戏活动
                9L -> {
                    //游戏活动
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnGameActive).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.activeListFragmentTarget)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivGameActiveAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivGameActiveAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivGameActiveAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivGameActiveAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //VIP搜游
                10L -> {
                    //VIP搜游
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnVipSearch).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.VIPSearchFragmentTarget)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivVipSearchAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivVipSearchAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivVipSearchAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivVipSearchAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //游戏工具
                12L -> {
                    //工具集
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnTools).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.toolsFragmentTarget)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivToolsAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivToolsAddOk).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageButton>(R.id.ivToolsAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivToolsAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
                //停服转端
                14L -> {
                    //停服转端
                    view!!.findViewById<RelativeLayout>(R.id.rlBtnStopServerTurnGame).setOnClickListener {
                        mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.stopServerTurnGameFragmentTarget)
                    }

                    //图片操作
                    view!!.findViewById<ImageButton>(R.id.ivStopServerTurnGameAdd).setOnClickListener {
                        toogle(bean)
                    }

                    view!!.findViewById<ImageView>(R.id.ivStopServerTurnGameAddOk).setOnClickListener {
                        toogle(bean)
                    }
                    view!!.findViewById<ImageButton>(R.id.ivStopServerTurnGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.ivStopServerTurnGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
                }
            }
        }


    }

    /**
     * Does not touch any view. It wraps the bean in MenuParams and passes it to
     * "interface_fun_name_params_only", so the icon stays as it is until a MenuEvent reaches
     * onMenuEvent.
     */
    fun toogle(bean: FunctionBean) {
        //关注需要反馈给订阅者
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", MenuParams(bean))
    }

    /**可选功能按钮操作*/
    private fun toogleUI(bean: FunctionBean) {

        // Mirrors the state logic of initFuncState but reads bean.show from the event's bean, so
        // the UI reflects whatever value the event carries. Only ids 3 and 4 animate, and any
        // other id, including 1, does nothing.
        when (bean.id) {
            //游戏推荐
            3L -> {
                val addImage = view!!.findViewById<ImageView>(R.id.ivGameRecommendSubAdd)

                // The rotation starts before the icon swap below, so the newly set icon is the one
                // shown rotating. Because fillAfter keeps the 45° end state, each later toggle
                // restarts the turn from 0°.
                animate(addImage)

                if (bean.show) {
                    view!!.findViewById<ImageView>(R.id.ivGameRecommendSubAdd).setImageResource(R.drawable.ic_function_x_small_white)
                } else {
                    view!!.findViewById<ImageView>(R.id.ivGameRecommendSubAdd).setImageResource(R.mipmap.ic_function_add_small_white)
                }
            }
            //开服表
            4L -> {
                val addImage = view!!.findViewById<ImageView>(R.id.ivOpenServerSheetSubAdd)

                animate(addImage)

                if (bean.show) {
                    view!!.findViewById<ImageView>(R.id.ivOpenServerSheetSubAdd).setImageResource(R.drawable.ic_function_x_small_white)
                } else {
                    view!!.findViewById<ImageView>(R.id.ivOpenServerSheetSubAdd).setImageResource(R.mipmap.ic_function_add_small_white)
                }
            }
            //折扣游戏
            5L -> {
                view!!.findViewById<ImageButton>(R.id.ivDisCountGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivDisCountGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //BT游戏
            6L -> {
                view!!.findViewById<ImageButton>(R.id.ivBtGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivBtGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //H5游戏
            7L -> {
                view!!.findViewById<ImageButton>(R.id.ivH5GameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivH5GameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //离线游戏
            8L -> {
                view!!.findViewById<ImageButton>(R.id.ivOfflineGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivOfflineGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //游戏活动
            9L -> {
                view!!.findViewById<ImageButton>(R.id.ivGameActiveAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivGameActiveAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //VIP 游戏
            10L -> {
                view!!.findViewById<ImageButton>(R.id.ivVipSearchAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivVipSearchAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //游戏工具
            12L -> {
                view!!.findViewById<ImageButton>(R.id.ivToolsAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivToolsAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
            //停服转端
            14L -> {
                view!!.findViewById<ImageButton>(R.id.ivStopServerTurnGameAdd).visibility = if (bean.show) View.GONE else View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivStopServerTurnGameAddOk).visibility = if (bean.show) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The parameter named view shadows the fragment's view property inside this function.
     */
    private fun animate(view: View) {
        // Turns the view from 0° to 45° around its own centre, since 0.5 relative to self on both
        // axes puts the pivot at the midpoint.
        val rotateAnimation = RotateAnimation(
            0F, 45F,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        // With a 300 ms duration and a 10 ms start offset, the turn finishes about 310 ms after
        // the call.
        rotateAnimation.duration = 300
        rotateAnimation.repeatCount = 0
        // Keeps the view at 45° after the animation ends instead of snapping back to 0°.
        rotateAnimation.fillAfter = true
        rotateAnimation.startOffset = 10
        view.startAnimation(rotateAnimation)
    }

    /**
     * Supplies the layout whose ids every findViewById call in this fragment expects; a missing id
     * there makes findViewById return null and breaks the listener setup.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_func_sub_app
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, which the
     * view changes in toogleUI require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuEvent(event: MenuEvent) {
        toogleUI(event.bean)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregistration in onStop, so a second register call without
        // an unregister in between, which EventBus rejects with an exception, never happens.
        // Events posted while the fragment is stopped are not applied to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
