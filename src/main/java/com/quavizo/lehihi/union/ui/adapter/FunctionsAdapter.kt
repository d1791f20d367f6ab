/*
 * Binds the home screen's function grid and runs its edit mode. Each FunctionBean row shows an
 * icon, a name and a delete button. The item with id 15 also shows an unread message badge, whose
 * count is read from Hawk. All rows share the adapter's isEdit flag. A long press on any icon
 * switches it on, and a tap while editing switches it off. Each switch notifies the listener and
 * rebinds every row, so the delete buttons appear or vanish together. Outside edit mode, a tap
 * routes to a target chosen by the item's id. Deleting hands a MenuParams to FunctionManagers,
 * removes the item and writes it back as hidden.
 */
package com.quavizo.lehihi.union.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.model.bean.FunctionBean
import com.quavizo.lehihi.union.model.funcParams.MenuParams
import com.quavizo.lehihi.union.ui.base.adapter.BaseRecycleViewAdapter
import com.quavizo.lehihi.union.ui.base.adapter.ViewHolder
import com.quavizo.lehihi.union.ui.fragment.main.HomeFragment
import com.quavizo.lehihi.union.utils.DrawableUtils

class FunctionsAdapter(mContext: Context, mDatas: MutableList<FunctionBean>) : BaseRecycleViewAdapter<FunctionBean>(mContext, mDatas) {
    /**
     * convert reads this on every bind, so a change only shows once the rows are rebound.
     */
    var isEdit: Boolean = false
    /**
     * Gets the new isEdit value on each switch; when it is null, nothing is told.
     */
    var listener: EditListener? = null
    override fun getItemLayoutId(): Int {
        return R.layout.item_functions_home
    }

    /**
     * Called with true when a long press enters edit mode and with false when a tap leaves it.
     */
    interface EditListener {
        fun edit(isEdit: Boolean)
    }

    override fun convert(holder: ViewHolder, t: FunctionBean) {
        holder.itemView?.let {
            //图标处理
            it.findViewById<ImageView>(R.id.iv)?.also {
                it.setImageResource(DrawableUtils.getDrawable(t.img))
            }
        }
        holder.itemView?.let {
            //名称处理
            it.findViewById<TextView>(R.id.tv)?.also {
                it.text = t.name
            }
        }
        holder.itemView?.let {
            //删除按钮
            it.findViewById<ImageButton>(R.id.ibtnDelete)?.also {
                // The button shows only when both hold. With isEdit true and delete false, it
                // stays hidden.
                it.visibility = if (isEdit && t.delete) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // Falls back to 0 when nothing is stored. It is read once per bind, and both badge blocks
        // below use it.
        val messageNum = Hawk.get(HawkKeys.MESSAGE_NO_READ, 0)
        // Every other id hides both badge views, so a recycled row never keeps an earlier badge.
        if (t.id == 15L) {//消息封装
            if (messageNum == 0) {
                //未读消息数
                holder.itemView?.let {
                    it.findViewById<TextView>(R.id.tvMessageNum)?.also {
                        it.visibility = View.GONE
                    }
                }
                //未读消息标题提示
                holder.itemView?.let {
                    it.findViewById<ImageView>(R.id.ivMessageTip)?.also {
                        it.visibility = View.GONE
                    }
                }
            } else {
                //未读消息数
                holder.itemView?.let {
                    it.findViewById<TextView>(R.id.tvMessageNum)?.also {
                        it.visibility = View.VISIBLE
                    }
                }
                //未读消息标题提示
                holder.itemView?.let {
                    it.findViewById<ImageView>(R.id.ivMessageTip)?.also {
                        it.visibility = View.VISIBLE
                    }
                }
                //未读消息数
                holder.itemView?.let {
                    it.findViewById<TextView>(R.id.tvMessageNum)?.also {
                        // For example, a stored count of 3 shows "3".
                        it.text = "$messageNum"
                    }
                }
            }
        } else {
            //未读消息数
            holder.itemView?.let {
                it.findViewById<TextView>(R.id.tvMessageNum)?.also {
                    it.visibility = View.GONE
                }
            }
            //未读消息标题提示
            holder.itemView?.let {
                it.findViewById<ImageView>(R.id.ivMessageTip)?.also {
                    it.visibility = View.GONE
                }
            }
        }
        //消息处理
        holder.itemView?.let {
            //未读消息数
            it.findViewById<TextView>(R.id.tvMessageNum)?.also {
                // Uses the same condition as the branches above. For id 15 with a count of 4 it
                // stays visible, and for any other id it stays gone.
                it.visibility = if (t.id == 15L && messageNum != 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        holder.itemView?.let {
            it.findViewById<ImageView>(R.id.iv)?.let {
                // Returning true consumes the long press, so the click listener set below does not
                // also fire on release.
                it.setOnLongClickListener {
                    isEdit = true
                    listener?.edit(isEdit)
                    // Every row must be rebound, because each delete button depends on isEdit.
                    notifyDataSetChanged()
                    true
                }
            }
        }
        holder.itemView?.let {
            it.findViewById<ImageButton>(R.id.ibtnDelete)?.let {
                it.setOnClickListener {
                    // Acts on the bean captured when this row was bound.
                    delete(t)
                }
            }
        }
        holder.itemView?.let {
            it.findViewById<ImageView>(R.id.iv)?.let {
                it.setOnClickListener {
                    // While editing, a tap only leaves edit mode and never navigates.
                    if (isEdit) {
                        isEdit = false
                        listener?.edit(isEdit)
                        notifyDataSetChanged()
                    } else {
                        // Ids 1 to 15 each map to one FragmentMap target; any other id does
                        // nothing. For example, id 4 routes to openServerSheetFragmentTarget.
                        when (t.id) {
                            1L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.allGameFragmentTarget)
                            }
                            2L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.dataManagerFragmentTarget)
                            }
                            3L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.gameRecommendFragmentTarget)
                            }
                            4L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.openServerSheetFragmentTarget)
                            }
                            5L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.discountGameFragmentTarget)
                            }
                            6L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.btGameFragmentTarget)
                            }
                            7L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.h5GameFragmentTarget)
                            }
                            8L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.offLineGameFragmentTarget)
                            }
                            9L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.activeListFragmentTarget)
                            }
                            10L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.VIPSearchFragmentTarget)
                            }
                            11L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.gameCardFragmentTarget)
                            }
                            12L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.toolsFragmentTarget)
                            }
                            13L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.functionsFragmentTarget)
                            }
                            14L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.stopServerTurnGameFragmentTarget)
                            }
                            15L -> {
                                HomeFragment.mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.messageFragmentTarget)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun delete(t: FunctionBean) {
        // The bean goes out with true before any local change is made to the list or the bean.
        FunctionManagers.instance.invokeFunHN("interface_fun_name_params_only", MenuParams(t, true))
        // Drops the first element equal to the bean; the grid reflects this after the rebind
        // below.
        mDatas.remove(t)
        t.show = false
        // show is set to false and the time is set to now before the put, so the stored record
        // carries both.
        t.time = System.currentTimeMillis()
        notifyDataSetChanged()
        App.box.boxFor(FunctionBean::class.java).put(t)
    }
}
