/*
 * Binds rows of a ranked "hot" game recommendation list from GameRecommendBean items. Each bind
 * does four things in turn. It sets a click handler that stores the game id in Hawk under a key
 * chosen by game_type and then asks FunctionManagers to route to the matching detail fragment. It
 * fills genre, icon and name, and shows a rank badge for the first positions. It then switches
 * between two tag layouts: one for game_type "1" and one for every other type. The tagNum field is
 * shared by all binds, so convert resets it before counting.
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
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder

class GameRecommendHotAdapter(mContext: Context, mDatas: MutableList<GameRecommendBean>): BaseRecycleViewAdapter<GameRecommendBean>(mContext, mDatas){

    /**
     * Shared across rows, so its value only means something within a single convert call.
     */
    private var tagNum = 0

    override fun getItemLayoutId(): Int {
        return R.layout.item_game_recommend_hot
    }

    override fun convert(holder: ViewHolder, t: GameRecommendBean) {
        // Set on every bind so a recycled view's listener captures the current item; a game_type
        // outside "1" to "4" makes the click do nothing.
        holder.itemView.setOnClickListener {
            when(t.game_type) {
                "1" -> {
                    // The id is written to Hawk before the route call, so it is already stored
                    // when the route is requested.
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
        holder.setText(R.id.tvHotType, t.genre_name)
        holder.setImgWithUrl(R.id.ivHot, t.gameicon, 1)
        holder.setText(R.id.tvHotName, t.gamename)
        // Shown first and hidden in the else case: layoutPosition 2 shows ic_rank_2, while
        // position 0 and positions 4 and up end with no badge.
        holder.setViewShow(R.id.ivHotRank, View.VISIBLE)
        when {
            holder.layoutPosition == 1 -> {
                holder.setImgWithResId(R.id.ivHotRank, R.mipmap.ic_rank_1, 1)
            }
            holder.layoutPosition == 2 -> {
                holder.setImgWithResId(R.id.ivHotRank, R.mipmap.ic_rank_2, 1)
            }
            holder.layoutPosition == 3 -> {
                holder.setImgWithResId(R.id.ivHotRank, R.mipmap.ic_rank_3, 1)
            }
            else -> holder.setViewShow(R.id.ivHotRank, View.GONE)
        }

        // Both branches set trHotDiscount, tvHotTagBtf, the three tag rows and tvHotDes, so a
        // recycled row switching game type never keeps the other layout's visibility.
        if (t.game_type == "1") {
            holder.setViewShow(R.id.tvHotTagBtf, View.VISIBLE)
            holder.setViewShow(R.id.trHotDiscount, View.GONE)
            holder.setViewShow(R.id.trHot1, View.VISIBLE)
            holder.setViewShow(R.id.trHot2, View.VISIBLE)
            holder.setViewShow(R.id.trHot3, View.GONE)
            holder.setViewShow(R.id.tvHotDes, View.GONE)

            holder.setText(R.id.tvHotTagYellow, "充值1:" + t.payrate)
            tagNum += 1
            holder.setViewShow(R.id.tvHotTagYellow, View.VISIBLE)
            tagNum += 1
            // The elvis binds tighter than the comparison, so a null or non-numeric value counts
            // as 0. For example, "3" gives "送VIP3", while null or "abc" gives "送满V".
            if (t.bt_1vipshuzi?.toFloatOrNull() ?: 0f > 0) {
                holder.setText(R.id.tvHotTagPink, "送VIP${t.bt_1vipshuzi}")
            } else {
                holder.setText(R.id.tvHotTagPink, "送满V")
            }
            tagNum += 1
            holder.setViewShow(R.id.tvHotTagPink, View.VISIBLE)
            tagNum += 1
            // The amount and unit strings are joined after the prefix with no separator between
            // them.
            holder.setText(R.id.tvHotTagGreen, "送${t.bt_2songyuanbaoshuzi}${t.bt_2songyuanbaodanwei}")
            tagNum += 1
            holder.setViewShow(R.id.tvHotTagGreen, View.VISIBLE)
            tagNum += 1
            holder.setText(R.id.tvHotTagOrange, t.bt_3gengduo)
            tagNum += 1
            holder.setViewShow(R.id.tvHotTagOrange, View.VISIBLE)
            tagNum += 1
            // The purple tag is the only one in this branch that can be hidden, so it is set both
            // ways for recycled rows.
            if (t.fl_zuidijine.toInt() > 0) {
                holder.setText(R.id.tvHotTagPurple, "充值返利")
                holder.setViewShow(R.id.tvHotTagPurple, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvHotTagPurple, View.GONE)
            // The unconditional tags above have already added 8 to tagNum, so it is at least 8
            // here and this check sets tvHotNoFuli to GONE.
            if (tagNum == 0) {
                holder.setViewShow(R.id.tvHotNoFuli, View.VISIBLE)
            } else {
                holder.setViewShow(R.id.tvHotNoFuli, View.GONE)
            }

        } else {
            holder.setViewShow(R.id.trHotDiscount, View.VISIBLE)
            holder.setViewShow(R.id.tvHotTagBtf, View.GONE)
            holder.setText(R.id.tvHotDiscount, "${t.discount}")

            holder.setViewShow(R.id.trHot1, View.GONE)
            holder.setViewShow(R.id.trHot2, View.GONE)
            holder.setViewShow(R.id.trHot3, View.VISIBLE)

            holder.setViewShow(R.id.tvHotDes, View.VISIBLE)
            // Type "3" puts a fixed label in the size slot; other types show apksize with an "M"
            // suffix, so 35 becomes "35M".
            if (t.game_type == "3") {
                holder.setText(R.id.tvHotSize, "H5游戏")
            } else {
                holder.setText(R.id.tvHotSize, "${t.apksize}M")
            }
            holder.setText(R.id.tvHotDes, t.game_intro)

            // Each stroke tag is shown only when its own condition holds, and hidden otherwise.
            if (t.c_coupon > 0) {
                holder.setText(R.id.tvHotTagPinkStroke, "代金券")
                holder.setViewShow(R.id.tvHotTagPinkStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvHotTagPinkStroke, View.GONE)
            // Compared after toInt(), so the tag appears only when the converted amount is
            // positive.
            if (t.shouchong_amount.toInt() > 0) {
                holder.setText(R.id.tvHotTagPurpleStroke, "免费首充")
                holder.setViewShow(R.id.tvHotTagPurpleStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvHotTagPurpleStroke, View.GONE)
            // Only emptiness is checked; the contents of fl_fanlishuju are not read here.
            if (t.fl_fanlishuju.isNotEmpty()) {
                holder.setText(R.id.tvHotTagBlueStroke, "独家活动")
                holder.setViewShow(R.id.tvHotTagBlueStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvHotTagBlueStroke, View.GONE)
            if (t.c_card > 0) {
                holder.setText(R.id.tvHotTagRedStroke, "礼包")
                holder.setViewShow(R.id.tvHotTagRedStroke, View.VISIBLE)
                tagNum += 1
            } else holder.setViewShow(R.id.tvHotTagRedStroke, View.GONE)
        }
    }
}
