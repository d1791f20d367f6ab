/*
 * Shows the details of one discounted game and lets the user browse its screenshots, expand folded
 * lists and open the promote screen. initData reads a game id from Hawk and asks mFunctionManager
 * for the details. The reply comes back later as a GameDetailEvent on the main thread, and only
 * while the fragment sits between onStart and onStop, because that is when it is registered with
 * EventBus. onGameDetailEvent then fills the header, server list, news list, screenshots and
 * description. Data bound for other screens, such as the gallery and the promote target, is handed
 * over through Hawk rather than through arguments.
 */
package com.quavizo.lehihi.union.ui.fragment.game.discount

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.GameDetailEvent
import com.quavizo.lehihi.union.model.bean.game.Gameinfo
import com.quavizo.lehihi.union.model.bean.game.NewsInfoBean
import com.quavizo.lehihi.union.model.bean.game.ServerInfoBean
import com.quavizo.lehihi.union.model.funcParams.GameDetailParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.activity.FullScreenActivity
import com.quavizo.lehihi.union.ui.adapter.DetailActiveAdapter
import com.quavizo.lehihi.union.ui.adapter.DetailServerAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.GlideUtils

import kotlinx.android.synthetic.main.fragment_game_discount_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 折扣游戏详情
 */
@SuppressLint("ValidFragment", "StaticFieldLeak")
class DiscountDetailGameFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_game_discount_detail

    /**
     * Line count of tvDetail, set by the first layout pass after a reply. -1 means not yet
     * measured. Once set it is never reset, so later replies skip the folding setup in
     * renderGameInfo.
     */
    var lineNumDetail = -1

    override fun initData() {
        // An id of "0" is the only value that closes the screen. Any other stored string,
        // including the default, is sent on as the request id.
        val gameId = Hawk.get<String>(HawkKeys.GAME_DETAIL_GAMEID_DISCOUNT,"")
        if(gameId == "0"){
            toast("游戏没找到")
            pop()
            return
        }
        // The 2 in GameDetailParams is the same number onGameDetailEvent checks in event.fragment,
        // so that handler keeps only replies carrying it.
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameDetailParams(2,gameId))
    }

    override fun initView() {
        iBtnBack.setOnClickListener {
            pop()
        }
    }

    /**
     * The intent carries only the "function" extra. The list, its total and the 1-based position
     * go through Hawk, so they must be written before startActivity runs.
     */
    private fun toGallery(list: List<String>, position: Int, total: Int) {
        Hawk.put(HawkKeys.gallery_data, list)
        val intent = Intent(activity,FullScreenActivity::class.java)
        intent.putExtra("function", "gallery")
        Hawk.put(HawkKeys.gallery_total, total)
        Hawk.put(HawkKeys.gallery_position, position)
        startActivity(intent)
    }

    /**
     * nextAnim and transit are ignored. Every enter uses the top slide-in and every exit uses the
     * top slide-out.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if(enter){
            AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_in)
        }else{
            AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_out)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameDetailEvent(event: GameDetailEvent) {
        // GameDetailEvents with any other fragment value are dropped silently, with no toast.
        if (event.fragment == 2) {
            val data = event.data
            val info = data?.gameinfo
            if (data != null && info != null) {
                // A missing server or news list becomes an empty list, so the render methods show
                // their empty placeholders instead of failing.
                val serverlist = data.serverlist ?: ArrayList()
                val newsInfo = data.news_list ?: ArrayList()
                // The promote link is stored even when it is absent, as an empty string, so it
                // replaces any value left from an earlier game.
                Hawk.put(HawkKeys.GAME_DETAIL_GAME_TG_URL,data.tg_url ?: "")
                renderGameInfo(info)
                renderGameServer(serverlist)
                renderGameNews(newsInfo,info.gamename)
            } else {
                toast("游戏数据为空")
            }
        }
    }

    /**
     * Shows the empty image when there is no news. Otherwise it binds every item and, above three
     * items, wires a fold toggle. For example, with 5 items all 5 show at first, tvActiveHide is
     * visible, tapping it shows items 0–2, and tapping tvActiveShow brings back all 5.
     */
    private fun renderGameNews(newsInfo: List<NewsInfoBean>?, gameName: String) {
        if (newsInfo == null || newsInfo.size == 0) {
            ivEmptyActive.visibility = View.VISIBLE
            rlvActive.visibility = View.GONE
            tvActiveHide.visibility = View.GONE
            tvActiveShow.visibility = View.GONE
            return
        }
        // A new adapter and layout manager are built on every call, so each reply replaces what an
        // earlier one bound.
        rlvActive.setHasFixedSize(true)
        rlvActive.layoutManager = LinearLayoutManager(view!!.context!!)
        val activeAdapter = DetailActiveAdapter(view!!.context, ArrayList(), gameName)
        rlvActive.adapter = activeAdapter
        activeAdapter.setAll(newsInfo)
        // With three or fewer items the whole list is already shown, so both toggles stay hidden.
        if (newsInfo.size <= 3) {
            tvActiveHide.visibility = View.GONE
            tvActiveShow.visibility = View.GONE
            return
        } else {
            tvActiveHide.visibility = View.VISIBLE
            tvActiveShow.visibility = View.GONE
            // subList is a view over newsInfo rather than a copy. It holds the first three items
            // the hide toggle swaps in.
            val freeData = newsInfo.subList(0,3)
            tvActiveShow.setOnClickListener {
                tvActiveHide.visibility = View.VISIBLE
                tvActiveShow.visibility = View.GONE
                activeAdapter.setAll(newsInfo)
            }
            tvActiveHide.setOnClickListener {
                tvActiveShow.visibility = View.VISIBLE
                tvActiveHide.visibility = View.GONE
                activeAdapter.setAll(freeData)
            }
        }

    }

    /**
     * Same pattern as renderGameNews, applied to the server list. The empty case also hides
     * tvServerTips. Above three entries the full list shows first and the hide toggle trims it to
     * the first three.
     */
    private fun renderGameServer(serverlist: List<ServerInfoBean>?) {
        if (serverlist == null || serverlist.size == 0) {
            ivEmptyServer.visibility = View.VISIBLE
            tvServerTips.visibility = View.GONE
            rlvServer.visibility = View.GONE
            tvServerHide.visibility = View.GONE
            tvServerShow.visibility = View.GONE
            return
        }
        rlvServer.setHasFixedSize(true)
        rlvServer.layoutManager = LinearLayoutManager(view!!.context)
        val serverAdapter = DetailServerAdapter(view!!.context, ArrayList())
        rlvServer.adapter = serverAdapter
        serverAdapter.setAll(serverlist)
        if (serverlist.size <= 3) {
            tvServerHide.visibility = View.GONE
            tvServerShow.visibility = View.GONE
            return
        } else {
            tvServerHide.visibility = View.VISIBLE
            tvServerShow.visibility = View.GONE
            // View of the first three servers backing the folded state. Clicks swap the adapter
            // between this view and the full list.
            val freeData = serverlist.subList(0,3)
            tvServerShow.setOnClickListener {
                tvServerHide.visibility = View.VISIBLE
                tvServerShow.visibility = View.GONE
                serverAdapter.setAll(serverlist)
            }
            tvServerHide.setOnClickListener {
                tvServerShow.visibility = View.VISIBLE
                tvServerHide.visibility = View.GONE
                serverAdapter.setAll(freeData)
            }
        }
    }

    private fun renderGameInfo(info: Gameinfo) {
        val context = view!!.context
        GlideUtils.loadWithUrl(context, info.gameicon, iv, 1)
        tvName.text = info.gamename
        tvContent.text = info.game_intro
        tvTypeSize.text = "${info.genrename} | [安卓:${info.apksize}M]"
        // "1" shows only the Android line, "2" only the iOS line and "3" both. Any other value
        // leaves both lines as the layout set them.
        when (info.client_type) {
            "1" -> {
                tvAndroidPoint.visibility = View.VISIBLE
                tvIOSPoint.visibility = View.GONE
            }
            "2" -> {
                tvAndroidPoint.visibility = View.GONE
                tvIOSPoint.visibility = View.VISIBLE
            }
            "3" -> {
                tvAndroidPoint.visibility = View.VISIBLE
                tvIOSPoint.visibility = View.VISIBLE
            }
        }
        // Both lines are filled whatever client_type is. The rate is wrapped in a red font tag
        // that Html.fromHtml turns into colored text.
        tvAndroidPoint.text = Html.fromHtml("安卓 ： ${info.discount}折 - <font color=\"#cc3333\">${info.rate}%</font>提成")
        tvIOSPoint.text = Html.fromHtml("苹果 ： ${info.discount}折 - <font color=\"#cc3333\">${info.rate}%</font>提成")

        // The two point toggles swap tvPointDetail between shown and gone, and exactly one toggle
        // is visible at a time.
        tvPointShow.setOnClickListener {
            tvPointDetail.visibility = View.VISIBLE
            tvPointHide.visibility = View.VISIBLE
            tvPointShow.visibility = View.GONE
        }

        tvPointHide.setOnClickListener {
            tvPointDetail.visibility = View.GONE
            tvPointShow.visibility = View.VISIBLE
            tvPointHide.visibility = View.GONE
        }


        val pic1 = info.screenshot1
        val pic2 = info.screenshot2
        val pic3 = info.screenshot3
        val pic4 = info.screenshot4
        val pic5 = info.screenshot5

        // Empty screenshot fields are skipped, so the list is packed. For example, if only
        // screenshot1 and screenshot3 are set, picList has 2 entries, iv1 shows screenshot1, iv2
        // shows screenshot3 and iv3 to iv5 are hidden.
        val picList = ArrayList<String>()
        if (pic1.isNotEmpty()) picList.add(pic1)
        if (pic2.isNotEmpty()) picList.add(pic2)
        if (pic3.isNotEmpty()) picList.add(pic3)
        if (pic4.isNotEmpty()) picList.add(pic4)
        if (pic5.isNotEmpty()) picList.add(pic5)
        val picNum = picList.size
        // For each count n from 1 to 5, iv1 to ivn load picList in order and the remaining image
        // views are hidden. Each click passes its 1-based slot and n to toGallery, so tapping iv2
        // of 4 images sends position 2 and total 4.
        when (picNum) {
            0 -> {
                iv1.visibility = View.GONE
                iv2.visibility = View.GONE
                iv3.visibility = View.GONE
                iv4.visibility = View.GONE
                iv5.visibility = View.GONE
            }
            1 -> {
                iv2.visibility = View.GONE
                iv3.visibility = View.GONE
                iv4.visibility = View.GONE
                iv5.visibility = View.GONE
                GlideUtils.loadWithUrl(view!!.context!!, picList[0], iv1, 2)

                iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
            }
            2 -> {
                iv3.visibility = View.GONE
                iv4.visibility = View.GONE
                iv5.visibility = View.GONE
                GlideUtils.loadWithUrl(view!!.context!!, picList[0], iv1, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], iv2, 2)

                iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
            }
            3 -> {
                iv4.visibility = View.GONE
                iv5.visibility = View.GONE
                GlideUtils.loadWithUrl(view!!.context!!, picList[0], iv1, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], iv2, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[2], iv3, 2)

                iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
                iv3.setOnClickListener {
                    toGallery(picList, 3, picNum)
                }
            }
            4 -> {
                iv5.visibility = View.GONE

                GlideUtils.loadWithUrl(view!!.context!!, picList[0], iv1, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], iv2, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[2], iv3, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[3], iv4, 2)

                iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
                iv3.setOnClickListener {
                    toGallery(picList, 3, picNum)
                }
                iv4.setOnClickListener {
                    toGallery(picList, 4, picNum)
                }
            }
            5 -> {
                GlideUtils.loadWithUrl(view!!.context!!, picList[0], iv1, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], iv2, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[2], iv3, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[3], iv4, 2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[4], iv5, 2)

                iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
                iv3.setOnClickListener {
                    toGallery(picList, 3, picNum)
                }
                iv4.setOnClickListener {
                    toGallery(picList, 4, picNum)
                }
                iv5.setOnClickListener {
                    toGallery(picList, 5, picNum)
                }
            }
        }

        tvDetail.text = info.gamedes

        // Measure the description once after layout; fold it to 3 lines when longer
        tvDetail.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // One measurement per reply: the listener leaves once it has run.
                tvDetail.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Runs only while the count is unset. A description of 7 lines stores 7, starts
                // fully shown with tvDetailHide visible, and tapping it forces 3 lines.
                // tvDetailShow restores the stored 7.
                if (lineNumDetail < 0) {
                    lineNumDetail = tvDetail.lineCount
                    if (lineNumDetail > 3) {
                        tvDetailShow.visibility = View.GONE
                        tvDetailHide.visibility = View.VISIBLE

                        tvDetailHide.setOnClickListener {
                            tvDetailShow.visibility = View.VISIBLE
                            tvDetailHide.visibility = View.GONE
                            tvDetail.setLines(3)
                        }

                        tvDetailShow.setOnClickListener {
                            tvDetailHide.visibility = View.VISIBLE
                            tvDetailShow.visibility = View.GONE
                            tvDetail.setLines(lineNumDetail)
                        }
                    } else {
                        tvDetailShow.visibility = View.GONE
                        tvDetailHide.visibility = View.GONE
                    }
                }
            }
        })

        // gh_forbid "1" disables the button and changes its label. Every other value leaves it
        // enabled with the promote label.
        btnPromote.isEnabled = (info.gh_forbid != "1")
        btnPromote.text = (if(info.gh_forbid == "1") "禁止推广" else "立即推广")

        btnPromote.setOnClickListener {
            // The whole Gameinfo is put in Hawk before the router call, so the promote screen can
            // find it when it opens.
            Hawk.put(HawkKeys.GAME_DETAIL_GAME_PROMOTE,info)
            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.promoteGameFragmentTarget)
        }

    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means replies posted while the fragment is
        // stopped never reach onGameDetailEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
