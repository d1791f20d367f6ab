/*
 * Binds rows of a "new games" recommendation list from GameRecommendBean items. Each bind first
 * sets a click handler that saves the game id in Hawk under a game_type specific key, then routes
 * to the matching detail fragment through FunctionManagers. It fills genre, icon and name, and a
 * first-release date line. It then picks one of two tag layouts, for game_type "1" or for all
 * other types. tagNum is an adapter field reused by every bind and is zeroed at the start of each.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.game.GameRecommendBean
import com.quavizo.lehihi.union.toTimeStr
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class GameRecommendNewAdapter(mContext: Context, mDatas: MutableList<GameRecommendBean>) : BaseRecycleViewAdapter<GameRecommendBean>(mContext, mDatas){

    /**
     * One counter serves every row, so it only holds a meaningful count during the convert call
     * that reset it.
     */
    private var tagNum = 0

    override fun getItemLayoutId(): Int {
        return R.layout.item_game_recommend_new
    }

    override fun convert(holder: ViewHolder, t: GameRecommendBean) {
        // Rebound each time so recycled views click through to the current item; unknown game_type
        // values leave the click without effect.
        holder.itemView.setOnClickListener {
            when(t.game_type) {
                "1" -> {
                    // Storing the id precedes the route call, so the key is set when routing is
                    // requested.
                    Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_BT, t.gameid)
                    FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.btGameDetailFragmentTarget)
                }
                "2" -> {
                    Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_DISCOUNT, t.gameid)
                    FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.discountGameDetailFragmentTarget)
                }
                "3" -> {
                    Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_H5, t.gameid)
                    FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.h5GameDetailFragmentTarget)
                }
                "4" -> {
                    Hawk.put(HawkKeys.GAME_DETAIL_GAMEID_OFFLINE, t.gameid)
                    FunctionManagers.instance.invokeFunHN("interface_fun_name_router_out", FragmentMap.offLineGameDetailFragmentTarget)
                }
            }
        }
        tagNum = 0
        holder.setText(R.id.tvNewType, t.genre_name)
        holder.setImgWithUrl(R.id.ivNew, t.gameicon, 1)
        holder.setText(R.id.tvNewName, t.gamename)
        // toTimeStr formats game_online_time with the yyyy-MM-dd pattern, and 首发 is appended to
        // the result.
        holder.setText(R.id.tvNewFirst, t.game_online_time.toTimeStr("yyyy-MM-dd") + "首发")

        // Each branch sets the same container views (trNewDiscount, tvNewTagBtf, trNew1 to trNew3,
        // tvNewDes), so recycled rows never carry over the other type's layout.
        if (t.game_type == "1") {
            holder.setViewShow(R.id.tvNewTagBtf, View.VISIBLE)
            holder.setViewShow(R.id.trNewDiscount, View.GONE)
            holder.setViewShow(R.id.trNew1, View.VISIBLE)
            holder.setViewShow(R.id.trNew2, View.VISIBLE)
            holder.setViewShow(R.id.trNew3, View.GONE)
            holder.setViewShow(R.id.tvNewDes, View.GONE)

            holder.setText(R.id.tvNewTagYellow, "充值1:" + t.payrate)
            tagNum += 1
            holder.setViewShow(R.id.tvNewTagYellow, View.VISIBLE)
            tagNum += 1
            // Elvis is applied before the comparison: a missing or unparsable value becomes 0f and
            // yields "送满V", while "2" yields "送VIP2".
            if (t.bt_1vipshuzi?.toFloatOrNull() ?: 0f > 0) {
                holder.setText(R.id.tvNewTagPink, "送VIP${t.bt_1vipshuzi}")
            } else {
                holder.setText(R.id.tvNewTagPink, "送满V")
            }
            tagNum += 1
            holder.setViewShow(R.id.tvNewTagPink, View.VISIBLE)
            tagNum += 1
            holder.setText(R.id.tvNewTagGreen, "送${t.bt_2songyuanbaoshuzi}${t.bt_2songyuanbaodanwei}")
            tagNum += 1
            holder.setViewShow(R.id.tvNewTagGreen, View.VISIBLE)
            tagNum += 1
            holder.setText(R.id.tvNewTagOrange, t.bt_3gengduo)
            tagNum += 1
            holder.setViewShow(R.id.tvNewTagOrange, View.VISIBLE)
            tagNum += 1
            // Purple is the only tag here that can be hidden, so both outcomes set its visibility.
            if (t.fl_zuidijine.toInt() > 0) {
                holder.setText(R.id.tvNewTagPurple, "充值返利")
                holder.setViewShow(R.id.tvNewTagPurple, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvNewTagPurple, View.GONE)
            // Eight increments above always run first, so tagNum is never 0 here and tvNewNoFuli
            // is hidden.
            if (tagNum == 0) {
                holder.setViewShow(R.id.tvNewNoFuli, View.VISIBLE)
            } else {
                holder.setViewShow(R.id.tvNewNoFuli, View.GONE)
            }

        } else {
            holder.setViewShow(R.id.trNewDiscount, View.VISIBLE)
            holder.setViewShow(R.id.tvNewTagBtf, View.GONE)
            holder.setText(R.id.tvNewDiscount, "${t.discount}")

            holder.setViewShow(R.id.trNew1, View.GONE)
            holder.setViewShow(R.id.trNew2, View.GONE)
            holder.setViewShow(R.id.trNew3, View.VISIBLE)

            holder.setViewShow(R.id.tvNewDes, View.VISIBLE)
            // H5 games ("3") show a fixed label instead of a size; otherwise apksize gets an "M"
            // suffix, for example 120 becomes "120M".
            if (t.game_type == "3") {
                holder.setText(R.id.tvNewSize, "H5游戏")
            } else {
                holder.setText(R.id.tvNewSize, "${t.apksize}M")
            }
            holder.setText(R.id.tvNewDes, t.game_intro)

            if (t.c_coupon > 0) {
                holder.setText(R.id.tvNewTagPinkStroke, "代金券")
                holder.setViewShow(R.id.tvNewTagPinkStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvNewTagPinkStroke, View.GONE)
            // The tag shows only when shouchong_amount converted by toInt() is positive.
            if (t.shouchong_amount.toInt() > 0) {
                holder.setText(R.id.tvNewTagPurpleStroke, "免费首充")
                holder.setViewShow(R.id.tvNewTagPurpleStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvNewTagPurpleStroke, View.GONE)
            // Any non-empty fl_fanlishuju shows the tag; its contents are not inspected.
            if (t.fl_fanlishuju.isNotEmpty()) {
                holder.setText(R.id.tvNewTagBlueStroke, "独家活动")
                holder.setViewShow(R.id.tvNewTagBlueStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvNewTagBlueStroke, View.GONE)
            if (t.c_card > 0) {
                holder.setText(R.id.tvNewTagRedStroke, "礼包")
                holder.setViewShow(R.id.tvNewTagRedStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvNewTagRedStroke, View.GONE)
        }
    }

}
