/*
 * Shows the detail page of an H5 game. initData reads a game id from Hawk and asks
 * mFunctionManager for the details. The result comes back as a GameDetailEvent on EventBus, tagged
 * with fragment 3. onGameDetailEvent passes the game info, server list and news list to three
 * render methods, which fill the view and wire show/hide toggles. Hawk is the shared state between
 * screens: this fragment reads the game id from it and writes the promotion URL, gallery data and
 * the game to promote. The EventBus subscription only exists between onStart and onStop, so
 * replies posted outside that window are not received here.
 */
package com.quavizo.lehihi.union.ui.fragment.game.h5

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

import kotlinx.android.synthetic.main.fragment_game_h5_detail.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class H5GameDetailFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_game_h5_detail
    }

    /**
     * -1 means the description has not been measured yet. The layout listener in renderGameInfo
     * stores the full line count here once, and the "show" toggle later uses that count to restore
     * the full text.
     */
    var lineNumDetail: Int = -1

    override fun initData() {
        // A missing key yields "", which is not "0", so that case still sends a request.
        val gameId = Hawk.get<String>(HawkKeys.GAME_DETAIL_GAMEID_H5, "")

        // Only the literal id "0" counts as not found; the fragment then closes itself without
        // sending a request.
        if (gameId == "0") {
            toast("游戏没找到")
            pop()
        } else {
            // The 3 in the params is the same value onGameDetailEvent checks on event.fragment, so
            // a reply tagged 3 is what this screen renders.
            mFunctionManager.invokeFunHN("interface_fun_name_params_only",
                    GameDetailParams(3, gameId))
        }

    }

    override fun initView() {
        view!!.iBtnBack.setOnClickListener {
            pop()
        }
    }

    /**
     * Stores the image list, the total and the tapped position in Hawk; the intent itself carries
     * only the "gallery" function extra. Callers pass a 1-based position, for example 2 for the
     * second thumbnail.
     */
    private fun toGallery(list: List<String>, position: Int, total: Int) {
        Hawk.put(HawkKeys.gallery_data, list)
        val intent = Intent(activity, FullScreenActivity::class.java)
        intent.putExtra("function", "gallery")
        Hawk.put(HawkKeys.gallery_total, total)
        Hawk.put(HawkKeys.gallery_position, position)
        startActivity(intent)
    }

    /**
     * Always slides from the top, in on enter and out on exit; transit and nextAnim are ignored.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return (if (enter) AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_in) else AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_out))
    }

    /**
     * Runs on the main thread, so the render methods called from here can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameDetailEvent(event: GameDetailEvent) {
        // Events with any other fragment tag are ignored without a toast.
        if (event.fragment == 3) {
            val gameDetailDataBean = event.data
            if (gameDetailDataBean != null) {
                val gameinfo = gameDetailDataBean.gameinfo
                if (gameinfo != null) {
                    // Null server and news lists become empty lists, so the render methods take
                    // their empty-state branch instead of receiving null.
                    val serverList = gameDetailDataBean.serverlist ?: ArrayList<ServerInfoBean>()
                    val newsList = gameDetailDataBean.news_list ?: ArrayList<NewsInfoBean>()
                    val url = gameDetailDataBean.tg_url
                    // A null tg_url is stored as "", so the key is written on every successful
                    // event.
                    Hawk.put(HawkKeys.GAME_DETAIL_GAME_TG_URL, url ?: "")

                    // Game info is rendered first; the news renderer then reuses gameinfo.gamename
                    // for its adapter.
                    renderGameInfo(gameinfo)
                    renderGameServer(serverList)
                    renderGameNews(newsList,gameinfo.gamename)
                } else {
                    toast("游戏数据为空")
                }
            } else {
                toast("游戏数据为空")
            }
        }
    }

    /**
     * With no news, shows the empty placeholder and hides the list and both toggles. With one to
     * three items, lists them all with no toggle. With more than three, it starts with every item
     * listed and the "hide" toggle visible. Tapping hide lists only the first three and reveals
     * "show", which lists everything again. For example, 5 items show 5 rows, then 3 rows after
     * hide.
     */
    private fun renderGameNews(newsInfo: List<NewsInfoBean>?,gameName:String?) {
        if (newsInfo == null || newsInfo.size == 0) {
            view!!.ivEmptyActive.visibility = View.VISIBLE
            view!!.rlvActive.visibility = View.GONE
            view!!.tvActiveHide.visibility = View.GONE
            view!!.tvActiveShow.visibility = View.GONE
        } else {
            view!!.rlvActive.setHasFixedSize(true)
            view!!.rlvActive.layoutManager = LinearLayoutManager(view!!.context!!)
            // A new adapter is created on each render, starting empty and filled through setAll.
            val newsActiveAdapter = DetailActiveAdapter(view!!.context, ArrayList(),gameName)
            view!!.rlvActive.adapter = newsActiveAdapter
            newsActiveAdapter.setAll(newsInfo)
            if (newsInfo.size <= 3) {
                view!!.tvActiveHide.visibility = View.GONE
                view!!.tvActiveShow.visibility = View.GONE
            } else {
                view!!.tvActiveHide.visibility = View.VISIBLE
                view!!.tvActiveShow.visibility = View.GONE
                // subList is a view over the first three elements of newsInfo, not a copy; nothing
                // here changes newsInfo afterwards.
                val freeData = newsInfo.subList(0, 3)
                view!!.tvActiveShow.setOnClickListener {
                    view!!.tvActiveHide.visibility = View.VISIBLE
                    view!!.tvActiveShow.visibility = View.GONE
                    newsActiveAdapter.setAll(newsInfo)
                }
                view!!.tvActiveHide.setOnClickListener {
                    view!!.tvActiveShow.visibility = View.VISIBLE
                    view!!.tvActiveHide.visibility = View.GONE
                    newsActiveAdapter.setAll(freeData)
                }

            }


        }
    }

    /**
     * Follows the same empty / up to three / more than three pattern as renderGameNews. The empty
     * case also hides tvServerTips, which stays untouched otherwise.
     */
    private fun renderGameServer(serverList: List<ServerInfoBean>?) {
        if (serverList == null || serverList.size == 0) {
            view!!.ivEmptyServer.visibility = View.VISIBLE
            view!!.tvServerTips.visibility = View.GONE
            view!!.rlvServer.visibility = View.GONE
            view!!.tvServerHide.visibility = View.GONE
            view!!.tvServerShow.visibility = View.GONE
        } else {
            view!!.rlvServer.setHasFixedSize(true)
            view!!.rlvServer.layoutManager = LinearLayoutManager(view!!.context)
            val serverAdapter = DetailServerAdapter(view!!.context, ArrayList())
            view!!.rlvServer.adapter = serverAdapter
            serverAdapter.setAll(serverList)
            if (serverList.size <= 3) {
                view!!.tvServerHide.visibility = View.GONE
                view!!.tvServerShow.visibility = View.GONE
            } else {
                view!!.tvServerHide.visibility = View.VISIBLE
                view!!.tvServerShow.visibility = View.GONE
                // The collapsed state always shows the first three servers in list order.
                val freeData = serverList.subList(0, 3)
                view!!.tvServerShow.setOnClickListener {
                    view!!.tvServerHide.visibility = View.VISIBLE
                    view!!.tvServerShow.visibility = View.GONE
                    serverAdapter.setAll(serverList)
                }
                view!!.tvServerHide.setOnClickListener {
                    view!!.tvServerShow.visibility = View.VISIBLE
                    view!!.tvServerHide.visibility = View.GONE
                    serverAdapter.setAll(freeData)
                }

            }


        }
    }

    /**
     * Fills the header, the platform commission lines, the screenshot strip, the collapsible
     * description and the promote button from one Gameinfo.
     */
    private fun renderGameInfo(gameinfo: Gameinfo) {

        GlideUtils.loadWithUrl(view!!.context, gameinfo.gameicon, view!!.iv,1)
        view!!.tvName.text = gameinfo.gamename
        view!!.tvContent.text = gameinfo.game_intro
        view!!.tvTypeSize.text = "H5游戏 | " + gameinfo.genrename

        // "1" shows only the Android line, "2" only the iOS line and "3" both. Any other value
        // leaves both lines as the layout defines them.
        when (gameinfo.client_type) {
            "1" -> {
                view!!.tvAndroidPoint.visibility = View.VISIBLE
                view!!.tvIOSPoint.visibility = View.GONE
            }
            "2" -> {
                view!!.tvAndroidPoint.visibility = View.GONE
                view!!.tvIOSPoint.visibility = View.VISIBLE
            }
            "3" -> {
                view!!.tvAndroidPoint.visibility = View.VISIBLE
                view!!.tvIOSPoint.visibility = View.VISIBLE
            }
            else -> {

            }
        }
        // Both lines use the same discount and rate. Html.fromHtml renders the rate part in the
        // colour set by the font tag.
        view!!.tvAndroidPoint.text = Html.fromHtml("安卓 ： " + gameinfo.discount + "折 - <font color=\"#cc3333\">" + gameinfo.rate + "%</font>提成")
        view!!.tvIOSPoint.text = Html.fromHtml("苹果 ： " + gameinfo.discount + "折 - <font color=\"#cc3333\">" + gameinfo.rate + "%</font>提成")

        // These two listeners swap between the expanded commission detail and the collapsed state.
        // Each tap hides the toggle that was just used.
        view!!.tvPointShow.setOnClickListener {
            view!!.tvPointDetail.visibility = View.VISIBLE
            view!!.tvPointHide.visibility = View.VISIBLE
            view!!.tvPointShow.visibility = View.GONE
        }

        view!!.tvPointHide.setOnClickListener {
            view!!.tvPointDetail.visibility = View.GONE
            view!!.tvPointShow.visibility = View.VISIBLE
            view!!.tvPointHide.visibility = View.GONE
        }

        //gallery start

        val pic1 = gameinfo.screenshot1
        val pic2 = gameinfo.screenshot2
        val pic3 = gameinfo.screenshot3
        val pic4 = gameinfo.screenshot4
        val pic5 = gameinfo.screenshot5
        // Collects the non-empty screenshots in order 1 to 5 and closes any gaps. For example, if
        // only screenshot1 and screenshot3 are set, picList has 2 entries: iv1 shows screenshot1
        // and iv2 shows screenshot3.
        val picList = ArrayList<String>()
        if (pic1.isNotEmpty()) {
            picList.add(pic1)
        }
        if (pic2.isNotEmpty()) {
            picList.add(pic2)
        }
        if (pic3.isNotEmpty()) {
            picList.add(pic3)
        }
        if (pic4.isNotEmpty()) {
            picList.add(pic4)
        }
        if (pic5.isNotEmpty()) {
            picList.add(pic5)
        }
        val picNum = picList.size
        // picNum can only be 0 to 5, so no else branch is needed. The first picNum image views
        // load images and the rest are hidden. Each tap opens the gallery with that view's 1-based
        // slot and the total count.
        when (picNum) {
            0 -> {
                view!!.iv1.visibility = View.GONE
                view!!.iv2.visibility = View.GONE
                view!!.iv3.visibility = View.GONE
                view!!.iv4.visibility = View.GONE
                view!!.iv5.visibility = View.GONE
            }
            1 -> {
                view!!.iv2.visibility = View.GONE
                view!!.iv3.visibility = View.GONE
                view!!.iv4.visibility = View.GONE
                view!!.iv5.visibility = View.GONE

                GlideUtils.loadWithUrl(view!!.context!!, picList[0], view!!.iv1,2)

                view!!.iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
            }
            2 -> {
                view!!.iv3.visibility = View.GONE
                view!!.iv4.visibility = View.GONE
                view!!.iv5.visibility = View.GONE

                GlideUtils.loadWithUrl(view!!.context!!, picList[0], view!!.iv1,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], view!!.iv2,2)

                view!!.iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                view!!.iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
            }
            3 -> {
                view!!.iv4.visibility = View.GONE
                view!!.iv5.visibility = View.GONE

                GlideUtils.loadWithUrl(view!!.context!!, picList[0], view!!.iv1,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], view!!.iv2,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[2], view!!.iv3,2)

                view!!.iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                view!!.iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
                view!!.iv3.setOnClickListener {
                    toGallery(picList, 3, picNum)
                }
            }
            4 -> {
                view!!.iv5.visibility = View.GONE

                GlideUtils.loadWithUrl(view!!.context!!, picList[0], view!!.iv1,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], view!!.iv2,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[2], view!!.iv3,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[3], view!!.iv4,2)

                view!!.iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                view!!.iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
                view!!.iv3.setOnClickListener {
                    toGallery(picList, 3, picNum)
                }
                view!!.iv4.setOnClickListener {
                    toGallery(picList, 4, picNum)
                }
            }
            5 -> {
                GlideUtils.loadWithUrl(view!!.context!!, picList[0], view!!.iv1,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[1], view!!.iv2,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[2], view!!.iv3,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[3], view!!.iv4,2)
                GlideUtils.loadWithUrl(view!!.context!!, picList[4], view!!.iv5,2)

                view!!.iv1.setOnClickListener {
                    toGallery(picList, 1, picNum)
                }
                view!!.iv2.setOnClickListener {
                    toGallery(picList, 2, picNum)
                }
                view!!.iv3.setOnClickListener {
                    toGallery(picList, 3, picNum)
                }
                view!!.iv4.setOnClickListener {
                    toGallery(picList, 4, picNum)
                }
                view!!.iv5.setOnClickListener {
                    toGallery(picList, 5, picNum)
                }
            }
        }

        //gallery end

        view!!.tvDetail.text = gameinfo.gamedes
        // lineCount is only known after layout, so it is read in a global layout listener. The
        // listener stays attached and fires on every layout, but the lineNumDetail < 0 guard means
        // the body runs only once per fragment instance. For example, 6 lines gives lineNumDetail
        // = 6: hide sets 3 lines and show sets 6 again. Text of 3 lines or fewer hides both
        // toggles.
        view!!.tvDetail.viewTreeObserver.addOnGlobalLayoutListener {

            if (lineNumDetail < 0) {
                lineNumDetail = view!!.tvDetail.lineCount
                if (lineNumDetail > 3) {
                    view!!.tvDetailShow.visibility = View.GONE
                    view!!.tvDetailHide.visibility = View.VISIBLE

                    view!!.tvDetailHide.setOnClickListener {
                        view!!.tvDetailShow.visibility = View.VISIBLE
                        view!!.tvDetailHide.visibility = View.GONE
                        view!!.tvDetail.setLines(3)
                    }

                    view!!.tvDetailShow.setOnClickListener {
                        view!!.tvDetailHide.visibility = View.VISIBLE
                        view!!.tvDetailShow.visibility = View.GONE
                        view!!.tvDetail.setLines(lineNumDetail)
                    }
                } else {
                    view!!.tvDetailShow.visibility = View.GONE
                    view!!.tvDetailHide.visibility = View.GONE
                }
            }
        }

        // Only gh_forbid == "1" disables the button and switches its label; any other value,
        // including null, leaves it enabled.
        view!!.btnPromote.isEnabled = gameinfo.gh_forbid != "1"
        view!!.btnPromote.text = if (gameinfo.gh_forbid == "1") "禁止推广" else "立即推广"
        view!!.btnPromote.setOnClickListener {
            // The game is written to Hawk before routing out to the promotion target, so it is
            // stored by the time the router call is made.
            Hawk.put(HawkKeys.GAME_DETAIL_GAME_PROMOTE, gameinfo)

            mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.promoteGameFragmentTarget)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregister in onStop, so the subscription only exists
        // between these two calls.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
