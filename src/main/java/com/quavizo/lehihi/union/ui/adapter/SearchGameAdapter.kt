/*
 * Lists game search results, each with a coloured type tag. A tap routes to the detail screen
 * chosen by game_type: string codes "1" to "4" map to BT, discount, H5 and offline games. Each
 * code has its own Hawk key for the game id and its own router target, and the id is always
 * written before routing. After any tap the bound search dialog is dismissed and released.
 * bindDialog must therefore be called before each tap.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_search_game.view.*

/**
 * 搜索 - 游戏 适配器
 * */
class SearchGameAdapter(mContext:Context, mDatas:MutableList<GameBean>)
    :BaseRecycleViewAdapter<GameBean>(mContext, mDatas) {

    // The search dialog to close after a tap; it is null until bound and is cleared after every
    // tap.
    var dlg: DialogPlus? = null

    override fun getItemLayoutId(): Int {
        return R.layout.item_search_game
    }

    override fun convert(holder: ViewHolder, t: GameBean) {
        with(holder.itemView) {
            tvName.text = t.gamename
            // An unknown code leaves tvTag untouched. Because rows are reused, the tag keeps the
            // text and background of whatever row was bound there before.
            when (t.game_type) {
                "1" -> {
                    tvTag.text="BT游戏"
                    tvTag.setBackgroundResource(R.drawable.bg_shape_tag_yellow)
                }
                "2" -> {
                    tvTag.text="折扣游戏"
                    tvTag.setBackgroundResource(R.drawable.bg_shape_tag_pink)
                }
                "3" -> {
                    tvTag.text="H5游戏"
                    tvTag.setBackgroundResource(R.drawable.bg_shape_tag_blue)
                }
                "4" -> {
                    tvTag.text="单机游戏"
                    tvTag.setBackgroundResource(R.drawable.bg_shape_tag_purple)
                }
                else -> {}
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The same codes choose the route. An unknown code routes nowhere but still
                // reaches the dialog dismissal below.
                when (t.game_type) {
                    "1" -> {
                        Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_BT, t.gameid)
                        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                            FragmentMap.btGameDetailFragmentTarget)
                    }
                    "2" -> {
                        Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_DISCOUNT, t.gameid)
                        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                            FragmentMap.discountGameDetailFragmentTarget)
                    }
                    "3" -> {
                        Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_H5, t.gameid)
                        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                            FragmentMap.h5GameDetailFragmentTarget)
                    }
                    "4" -> {
                        Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_OFFLINE, t.gameid)
                        FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out",
                            FragmentMap.offLineGameDetailFragmentTarget)
                    }
                    else -> {}
                }

                // This throws NullPointerException only when no dialog is bound, for example on a
                // second tap without rebinding. By then any route has already been started.
                dlg?.dismiss() ?: throw NullPointerException()
                dlg = null
            }
        })
    }

    // Binds the dialog that the next tap will dismiss and then forget.
    fun bindDialog(gameDlg: DialogPlus) {
        dlg = gameDlg
    }
}
