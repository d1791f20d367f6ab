/*
 * Shows one game's detail page. initData reads a game id from Hawk and sends a request through
 * mFunctionManager with GameDetailParams(4, id). The reply comes back as a GameDetailEvent on the
 * main thread, and onGameDetailEvent splits it into game info, server list and news list for the
 * three render methods. The fragment is registered with EventBus only between onStart and onStop,
 * so an event posted outside that window never reaches it. Rendering also writes values into Hawk
 * for other screens: the gallery data, the tg_url, and the Gameinfo used for promotion.
 */
package com.quavizo.lehihi.union.ui.fragment.game.offline

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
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

import kotlinx.android.synthetic.main.fragment_game_offline_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class OfflineGameDetailFragment : BaseFragment() {

    // Line count of the game description, measured once after the first layout
    var lineNumDetail = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_offline_detail
    }

    override fun initData() {
        // When the key is missing, Hawk returns the "" default. Only the exact id "0" closes the
        // screen without sending a request.
        val gameId = Hawk.get<String>(HawkKeys.GAME_DETAIL_GAMEID_OFFLINE, "")
        if (gameId == "0") {
            toast("游戏没找到")
            pop()
            return
        }
        //请求游戏详情
        mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameDetailParams(4, gameId))

    }


    override fun initView() {
        view!!.apply {
            iBtnBack.setOnClickListener {
                pop()
            }
        }
    }


    /**
     * Opens the full-screen gallery by putting the list, the total count and the tapped position
     * into Hawk before starting FullScreenActivity with function=gallery. Callers pass a 1-based
     * position: tapping iv3 when there are 4 screenshots stores position 3 and total 4.
     */
    private fun toGallery(data: MutableList<String>, pos: Int, totalNum: Int) {
        Hawk.put(HawkKeys.gallery_data, data)
        val intent = Intent(activity, FullScreenActivity::class.java)
        intent.putExtra("function", "gallery")
        Hawk.put(HawkKeys.gallery_total, totalNum)
        Hawk.put(HawkKeys.gallery_position, pos)
        startActivity(intent)
    }

    /**
     * transit and nextAnim are ignored. The animation depends only on enter, so entering slides in
     * from the top and leaving slides out.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {

        return when (enter) {
            true -> AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_in)
            else -> AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_out)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameDetailEvent(event: GameDetailEvent) {
        // The same event type also carries replies for other screens. Only fragment 4 matches the
        // 4 sent in GameDetailParams from initData.
        if (event.fragment != 4) return
        val data = event.data
        if (data == null) {
            toast("游戏数据为空")
            return
        }
        val gameInfo = data.gameinfo
        if (gameInfo == null) {
            toast("游戏数据为空")
            return
        }
        // Missing lists become empty lists, so the render methods take their empty-state branch
        // instead of failing.
        val serverData: List<ServerInfoBean> = data.serverlist
                ?: ArrayList<ServerInfoBean>()

        val newsData: List<NewsInfoBean> = data.news_list
                ?: ArrayList<NewsInfoBean>()
        // A null tg_url is stored as an empty string, which keeps the key present for later reads.
        Hawk.put(HawkKeys.GAME_DETAIL_GAME_TG_URL, data.tg_url?:"")


        renderGameInfo(gameInfo)
        renderGameServer(serverData)
        renderGameNews(newsData, gameInfo.gamename)


    }


    /**
     * Fills the server list and adds a show/hide toggle when there are more than three entries.
     * With no servers, only the empty image stays visible, and the tips text, list and both
     * toggles are hidden.
     */
    private fun renderGameServer(serverData: List<ServerInfoBean>?) {
        view!!.apply {
            if (serverData.isNullOrEmpty()) {
                ivEmptyServer.visibility = View.VISIBLE
                tvServerTips.visibility = View.GONE
                rlvServer.visibility = View.GONE
                tvServerHide.visibility = View.GONE
                tvServerShow.visibility = View.GONE
                return
            }


            // The layout manager and a new adapter are set up again on every event, so each reply
            // replaces the previous list instead of adding to it.
            rlvServer.setHasFixedSize(true)
            rlvServer.layoutManager = LinearLayoutManager(context)
            //服务器信息
            val serverAdapter = DetailServerAdapter(context, ArrayList())
            rlvServer.adapter = serverAdapter
            serverAdapter.setAll(serverData)

            // With three or fewer servers the full list already fits, so neither toggle is shown.
            if (serverData.size <= 3) {
                tvServerHide.visibility = View.GONE
                tvServerShow.visibility = View.GONE
                return
            }
            // The list starts fully expanded, so only the hide control is visible at first.
            tvServerHide.visibility = View.VISIBLE
            tvServerShow.visibility = View.GONE
            // subList is a view of the first three items in serverData. For example, with 7
            // servers, hide shows 3 and show restores all 7.
            val freeData = serverData.subList(0, 3)

            tvServerShow.setOnClickListener {
                tvServerHide.visibility = View.VISIBLE
                tvServerShow.visibility = View.GONE
                serverAdapter.setAll(serverData)
            }

            tvServerHide.setOnClickListener {
                tvServerShow.visibility = View.VISIBLE
                tvServerHide.visibility = View.GONE
                serverAdapter.setAll(freeData)
            }
        }

    }

    /**
     * Same pattern as renderGameServer, applied to news items. The adapter also receives the game
     * name, and there is no tips view to hide here.
     */
    private fun renderGameNews(newsData: List<NewsInfoBean>?, gameName: String?) {
        if (newsData.isNullOrEmpty()) {
            view!!.apply {
                ivEmptyActive.visibility = View.VISIBLE
                rlvActive.visibility = View.GONE
                tvActiveHide.visibility = View.GONE
                tvActiveShow.visibility = View.GONE
            }
            return
        }
        view!!.apply {
            rlvActive.setHasFixedSize(true)
            rlvActive.layoutManager = LinearLayoutManager(context)
            //活动信息
            val activeAdapter = DetailActiveAdapter(context, ArrayList(), gameName)
            rlvActive.adapter = activeAdapter
            activeAdapter.setAll(newsData)


            if (newsData.size <= 3) {
                tvActiveHide.visibility = View.GONE
                tvActiveShow.visibility = View.GONE
                return
            }
            tvActiveHide.visibility = View.VISIBLE
            tvActiveShow.visibility = View.GONE
            // freeData holds the first three news items and is used when the list is collapsed.
            val freeData = newsData.subList(0, 3)

            tvActiveHide.setOnClickListener {
                tvActiveShow.visibility = View.VISIBLE
                tvActiveHide.visibility = View.GONE
                activeAdapter.setAll(freeData)
            }

            tvActiveShow.setOnClickListener {
                tvActiveHide.visibility = View.VISIBLE
                tvActiveShow.visibility = View.GONE
                activeAdapter.setAll(newsData)
            }
        }

    }

    /**
     * Fills the header, the points lines, the screenshots, the collapsible description and the
     * promote button from one Gameinfo.
     */
    private fun renderGameInfo(info: Gameinfo) {
        view!!.apply {
            //基本信息
            GlideUtils.loadWithUrl(context, info.gameicon, iv, 1)
            tvName.text = info.gamename
            tvContent.text = info.game_intro
            tvTypeSize.text = "${info.genrename} | [安卓:${info.apksize}M]"
            //积分信息
            when (info.client_type) {
                "1" -> {
                    // client_type decides which points line is visible: "1" shows Android only,
                    // "2" shows iOS only, "3" shows both. Any other value leaves the visibility
                    // from the layout unchanged.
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
                else -> {

                }
            }
            // Both lines are always filled with the same discount and rate. Html.fromHtml colours
            // the rate part red.
            tvAndroidPoint.text = Html.fromHtml("安卓 ： ${info.discount}折 - <font color=\"#cc3333\">${info.rate}%</font>提成")
            tvIOSPoint.text = Html.fromHtml("苹果 ： ${info.discount}折 - <font color=\"#cc3333\">${info.rate}%</font>提成")
            // The points detail opens and closes by swapping which of the show and hide controls
            // is visible.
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
            //图片信息
            val pic1 = info.screenshot1
            val pic2 = info.screenshot2
            val pic3 = info.screenshot3
            val pic4 = info.screenshot4
            val pic5 = info.screenshot5
            // Only non-empty screenshots are kept, in order 1 to 5, so gaps close up. If
            // screenshot2 is empty, screenshot3 appears in iv2 and opens as gallery position 2.
            val pics = ArrayList<String>()
            if (pic1.isNotEmpty()) {
                pics.add(pic1)
            }
            if (pic2.isNotEmpty()) {
                pics.add(pic2)
            }
            if (pic3.isNotEmpty()) {
                pics.add(pic3)
            }
            if (pic4.isNotEmpty()) {
                pics.add(pic4)
            }
            if (pic5.isNotEmpty()) {
                pics.add(pic5)
            }
            val num = pics.size
            // num can only be 0 to 5. For a count n, image views 1..n are loaded with GlideUtils
            // mode 2 and given gallery taps at positions 1..n, and the remaining views are hidden.
            // With 0, every view is hidden.
            when (num) {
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

                    GlideUtils.loadWithUrl(context, pics[0], iv1, 2)

                    iv1.setOnClickListener {
                        toGallery(pics, 1, num)
                    }
                }

                2 -> {
                    iv3.visibility = View.GONE
                    iv4.visibility = View.GONE
                    iv5.visibility = View.GONE
                    GlideUtils.loadWithUrl(context, pics[0], iv1, 2)
                    GlideUtils.loadWithUrl(context, pics[1], iv2, 2)
                    iv1.setOnClickListener {
                        toGallery(pics, 1, num)
                    }
                    iv2.setOnClickListener {
                        toGallery(pics, 2, num)
                    }
                }

                3 -> {
                    iv4.visibility = View.GONE
                    iv5.visibility = View.GONE
                    GlideUtils.loadWithUrl(context, pics[0], iv1, 2)
                    GlideUtils.loadWithUrl(context, pics[1], iv2, 2)
                    GlideUtils.loadWithUrl(context, pics[2], iv3, 2)
                    iv1.setOnClickListener {
                        toGallery(pics, 1, num)
                    }
                    iv2.setOnClickListener {
                        toGallery(pics, 2, num)
                    }
                    iv3.setOnClickListener {
                        toGallery(pics, 3, num)
                    }
                }

                4 -> {
                    iv5.visibility = View.GONE
                    GlideUtils.loadWithUrl(context, pics[0], iv1, 2)
                    GlideUtils.loadWithUrl(context, pics[1], iv2, 2)
                    GlideUtils.loadWithUrl(context, pics[2], iv3, 2)
                    GlideUtils.loadWithUrl(context, pics[3], iv4, 2)

                    iv1.setOnClickListener {
                        toGallery(pics, 1, num)
                    }

                    iv2.setOnClickListener {
                        toGallery(pics, 2, num)
                    }

                    iv3.setOnClickListener {
                        toGallery(pics, 3, num)
                    }

                    iv4.setOnClickListener {
                        toGallery(pics, 4, num)
                    }
                }

                5 -> {
                    GlideUtils.loadWithUrl(context, pics[0], iv1, 2)
                    GlideUtils.loadWithUrl(context, pics[1], iv2, 2)
                    GlideUtils.loadWithUrl(context, pics[2], iv3, 2)
                    GlideUtils.loadWithUrl(context, pics[3], iv4, 2)
                    GlideUtils.loadWithUrl(context, pics[4], iv5, 2)
                    iv1.setOnClickListener {
                        toGallery(pics, 1, num)
                    }

                    iv2.setOnClickListener {
                        toGallery(pics, 2, num)
                    }

                    iv3.setOnClickListener {
                        toGallery(pics, 3, num)
                    }

                    iv4.setOnClickListener {
                        toGallery(pics, 4, num)
                    }
                    iv5.setOnClickListener {
                        toGallery(pics, 5, num)
                    }
                }


                else -> {

                }

            }

            //游戏简介
            tvDetail.text = info.gamedes
            // This listener runs after every layout pass and is never removed. The lineNumDetail <
            // 0 guard makes the line count be measured only once for this fragment instance, so
            // later events keep that first count.
            tvDetail.viewTreeObserver.addOnGlobalLayoutListener {
                if (lineNumDetail < 0) {
                    lineNumDetail = tvDetail.lineCount
                    // If the description is longer than three lines, it starts expanded with the
                    // hide control visible. Hide limits it to 3 lines, and show restores the
                    // measured count; with 6 lines, that means collapsing to 3 and expanding back
                    // to 6.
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

            //按钮
            val ghForbid = info.gh_forbid
            // A gh_forbid value of "1" disables the button and shows the forbidden label. Any
            // other value, including null, leaves it enabled.
            btnPromote.isEnabled = ghForbid != "1"
            btnPromote.text = if (ghForbid == "1") "禁止推广" else "立即推广"
            // The whole Gameinfo is stored under GAME_DETAIL_GAME_PROMOTE before the router call
            // is made, so the target screen can find it in Hawk when it opens.
            btnPromote.setOnClickListener {
                //页面跳转
                Hawk.put(HawkKeys.GAME_DETAIL_GAME_PROMOTE, info)
                mFunctionManager.invokeFunHN(
                        "interface_fun_name_router_out", FragmentMap.promoteGameFragmentTarget)
            }
        }

    }


    /**
     * Registration is paired with unregistering in onStop. Registering twice without that would
     * make EventBus throw.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
