/*
 * Shows a tools screen with a share switch and a choice among three rows (rlBt, rlDiscount, rlH5),
 * loading both settings from the stored user in initView. Row clicks update default_block, send it
 * with the current close_share through request, and write the new value back to the user saved in
 * Hawk under HawkKeys.login. Switch toggles only send a request. close_share, the saved user and
 * the switch state change only when a StringEvent carrying "tools" arrives, and such events reach
 * this fragment only between onStart and onStop.
 */
package com.quavizo.lehihi.union.ui.fragment.tools

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.model.funcParams.ToolsParams
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.widget.SwitchView
import com.quavizo.lehihi.union.utils.UserUtils
import kotlinx.android.synthetic.main.fragment_tools.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
/*
游戏工具
 */
class ToolsFragment : BaseFragment() {

    /**
     * Mirrors the user's btgame_close_share: 1 puts the switch on and any other value puts it off.
     * It is flipped only in onStringEvent.
     */
    var close_share = 0
    /**
     * Selected row: 1, 2 or 3 for rlBt, rlDiscount and rlH5. It stays 1 if no user is stored.
     */
    var default_block = 1

    /**
     * Whether the three rows under rlAPP are shown. It starts false, so the first rlAPP click
     * shows them.
     */
    var isExpand = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    override fun initData() {
        // When checkFunctions(12L) is true the add button is hidden. Otherwise a click calls
        // addFunctions and hides the button only if that call returns true.
        val isShow = MainPresenter.checkFunctions(12L)
        if (isShow) {
            view!!.iBtnAdd.visibility = View.GONE
        } else {
            view!!.iBtnAdd.visibility = View.VISIBLE
            view!!.iBtnAdd.setOnClickListener {
                val isAdd = MainPresenter.addFunctions(12L)
                view!!.iBtnAdd.visibility = if (isAdd) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Sends the current default_block together with the given share value. The switch listener
     * passes isShare true, while row clicks leave it false.
     */
    private fun request(share: Int, isShare: Boolean = false) {
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            ToolsParams(default_block, share, isShare)
        )
    }

    override fun initView() {
        view!!.apply {
            iBtnBack.setOnClickListener { pop() }
            val user = UserUtils.getUser()
            user?.run {
                close_share = btgame_close_share.toInt()
                default_block = btgame_default_block.toInt()
            }

            if (close_share == 1) {
                switchView.setState(true)
            } else {
                switchView.setState(false)
            }

            switchView.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                override fun toggleToOn() {
                    // The close_share field is not changed here; it is updated later by
                    // onStringEvent.
                    request(1, true)
                }

                override fun toggleToOff() {
                    request(0, true)
                }
            })

            tvShow.setOnClickListener {
                tvDetail.visibility = View.VISIBLE
                tvShow.visibility = View.GONE
                tvHide.visibility = View.VISIBLE
            }
            tvHide.setOnClickListener {
                tvDetail.visibility = View.GONE
                tvShow.visibility = View.VISIBLE
                tvHide.visibility = View.GONE
            }


            rlAPP.setOnClickListener {
                if (isExpand) {
                    iv.setImageResource(R.mipmap.ic_tools_arrow_right)
                    rlBt.visibility = View.GONE
                    rlDiscount.visibility = View.GONE
                    rlH5.visibility = View.GONE
                } else {
                    iv.setImageResource(R.drawable.ic_tools_arrow_down)
                    rlBt.visibility = View.VISIBLE
                    rlDiscount.visibility = View.VISIBLE
                    rlH5.visibility = View.VISIBLE
                }
                isExpand = !isExpand
            }

            rlBt.setOnClickListener {
                ivBt.visibility = View.VISIBLE
                ivDiscount.visibility = View.GONE
                ivH5.visibility = View.GONE
                // Only a change of row sends a request and saves the user, so clicking the row
                // that is already selected just redraws the indicators.
                if (default_block != 1) {
                    default_block = 1
                    request(close_share)

                    UserUtils.getUser()?.run {
                        btgame_default_block = "1"
                        Hawk.put(HawkKeys.login, this)
                    }
                }
            }
            rlDiscount.setOnClickListener {
                ivBt.visibility = View.GONE
                ivDiscount.visibility = View.VISIBLE
                ivH5.visibility = View.GONE
                if (default_block != 2) {
                    default_block = 2
                    request(close_share)

                    UserUtils.getUser()?.run {
                        btgame_default_block = "2"
                        Hawk.put(HawkKeys.login, this)
                    }
                }
            }
            rlH5.setOnClickListener {
                ivBt.visibility = View.GONE
                ivDiscount.visibility = View.GONE
                ivH5.visibility = View.VISIBLE
                if (default_block != 3) {
                    default_block = 3
                    request(close_share)

                    UserUtils.getUser()?.run {
                        btgame_default_block = "3"
                        Hawk.put(HawkKeys.login, this)
                    }
                }
            }

            tvBt.text = Html.fromHtml("BT手游首位显示<font color=\"#999999\">(APP默认)</font>")

            // Marks the stored row by clicking it. Because default_block already equals that row's
            // number, the guard skips the request and the save. For example, default_block 2 shows
            // only ivDiscount. Any other value leaves all indicators as the layout sets them.
            when (default_block) {
                1 -> {
                    rlBt.performClick()
                }2 -> {
                    rlDiscount.performClick()
                }3 -> {
                    rlH5.performClick()
                }else -> {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStringEvent(event: StringEvent) {
        val str = event.str
        // Events carrying any other str are ignored.
        if (str != "tools") return
        UserUtils.getUser()?.run {
            // Saves the opposite of close_share, read before the field is flipped below; if
            // close_share is 1, "0" is stored.
            btgame_close_share = if (close_share == 1) "0" else "1"
            Hawk.put(HawkKeys.login, this)
        }

        if (str == "tools") {
            if (close_share == 1) {
                close_share = 0
                view!!.switchView.setState(false)
            } else {
                close_share = 1
                view!!.switchView.setState(true)
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // The fragment is registered only while started, so events posted while it is stopped
        // never reach onStringEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
