/*
 * Binds each GameBean to an item_game row: platform labels, discount and rate text, name, genre,
 * first-release date, icon, a click action picked by game_type, and the promote buttons. Each
 * click action writes the gameid to Hawk under a key for its type and then calls invokeFunHN with
 * the matching detail target. Every branch sets each view it touches, so nothing from an earlier
 * binding of the same view is left behind.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.GameBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.utils.GlideUtils
import kotlinx.android.synthetic.main.item_game.view.*

class GameAdapter(mContext: Context, mDatas: List<GameBean>) :
    BaseRecycleViewAdapter<GameBean>(mContext, mDatas) {
    override fun getItemLayoutId(): Int = R.layout.item_game

    override fun convert(holder: ViewHolder, t: GameBean) {
        holder.itemView.run {

            // client_type "1" shows only the Android label, "2" only the iOS one, "3" both, and
            // any other value hides both; INVISIBLE keeps the label's space in the layout.
            when (t.client_type) {
                "1" -> {
                    tvAndroid.visibility = View.VISIBLE
                    tvIOS.visibility = View.INVISIBLE
                }
                "2" -> {
                    tvAndroid.visibility = View.INVISIBLE
                    tvIOS.visibility = View.VISIBLE
                }
                "3" -> {
                    tvAndroid.visibility = View.VISIBLE
                    tvIOS.visibility = View.VISIBLE
                }
                else -> {
                    tvAndroid.visibility = View.INVISIBLE
                    tvIOS.visibility = View.INVISIBLE
                }
            }

            // Both labels get the same HTML text; with discount "5" and rate "10" it reads 5折 -
            // 10%提成, with the "10%" part coloured red.
            tvAndroid.text = Html.fromHtml("${t.discount}折 - <font color=\"#cc3333\">${t.rate}%</font>提成")
            tvIOS.text = Html.fromHtml("${t.discount}折 - <font color=\"#cc3333\">${t.rate}%</font>提成")
            tvName.text = t.gamename
            tvType.text = t.genre_name
            // Only is_shoufa "1" gets a yyyy-MM-dd date from game_online_time plus the 首发 suffix;
            // otherwise the text is set to empty.
            tvFirst.text = if (t.is_shoufa == "1") {
                "${toTimeStr(t.game_online_time, "yyyy-MM-dd")}首发"
            } else {
                ""
            }
            GlideUtils.loadWithUrl(context, t.gameicon, iv, 1)

            // Type "1" runs the same steps as BtGameClickListener inline; "2" to "4" use the
            // listener classes; any other type sets a null listener, removing a handler left from
            // an earlier binding.
            when (t.game_type) {
                "1" -> {
                    setOnClickListener {
                        Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_BT, t.gameid)
                        FunctionManagers.instance
                            .invokeFunHN("interface_fun_name_router_out", FragmentMap.btGameDetailFragmentTarget)
                    }
                }
                "2" -> {
                    setOnClickListener(DiscountGameClickListener(this@GameAdapter, t))
                }
                "3" -> {
                    setOnClickListener(H5GameClickListener(this@GameAdapter, t))
                }
                "4" -> {
                    setOnClickListener(OffLineGameClickListener(this@GameAdapter, t))
                }
                else -> setOnClickListener(null)
            }

            // gh_forbid "1" shows btnNotPromote in place of btnPromote; GONE removes the hidden
            // button from the layout.
            if (t.gh_forbid == "1") {
                btnPromote.visibility = View.GONE
                btnNotPromote.visibility = View.VISIBLE
            } else {
                btnPromote.visibility = View.VISIBLE
                btnNotPromote.visibility = View.GONE
            }
        }
    }

}
