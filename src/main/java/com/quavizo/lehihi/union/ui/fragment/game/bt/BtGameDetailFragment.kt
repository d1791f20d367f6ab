/*
 * A fragment that shows one game's detail page. It requests the data and then draws it on screen.
 * initData reads a game id from Hawk and sends a request through mFunctionManager. Nothing is
 * drawn until a GameDetailEvent arrives on the EventBus, which is registered in onStart and
 * unregistered in onStop. onGameDetailEvent then fills the header, server list, news list,
 * collapsible text blocks, screenshots and promote button. Values handed to other screens (gallery
 * images, promote target, promotion URL) travel through Hawk keys that are written before the
 * activity is started or the route is called.
 */
package com.quavizo.lehihi.union.ui.fragment.game.bt

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.event.GameDetailEvent
import com.quavizo.lehihi.union.model.bean.game.Gameinfo
import com.quavizo.lehihi.union.model.bean.game.NewsInfoBean
import com.quavizo.lehihi.union.model.bean.game.ServerInfoBean
import com.quavizo.lehihi.union.model.funcParams.GameDetailParams
import com.quavizo.lehihi.union.ui.activity.FullScreenActivity
import com.quavizo.lehihi.union.ui.adapter.DetailActiveAdapter
import com.quavizo.lehihi.union.ui.adapter.DetailServerAdapter
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.utils.GlideUtils
import com.quavizo.lehihi.union.toast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment", "StaticFieldLeak")
class BtGameDetailFragment : BaseFragment() {
  override fun getLayoutId(): Int {
    return R.layout.fragment_game_bt_detail
  }

  override fun initData() {
    // Only the exact id "0" leads to the toast and pop. Any other value, including the "" default
    // when the key is missing, is passed on to the request.
    val id = Hawk.get<String>(HawkKeys.GAME_DETAIL_GAMEID_BT, "")
    if (id == "0") {
      toast("游戏没找到")
      pop()
    } else {
      // Nothing is rendered here. All rendering happens in onGameDetailEvent when a matching
      // GameDetailEvent is delivered.
      mFunctionManager.invokeFunHN("interface_fun_name_params_only", GameDetailParams(1, id))
    }
  }

  override fun initView() {
    // view!! throws if this runs while the fragment has no view. The same holds for every render
    // method below.
    val mView = view!!
    mView.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener {
      pop()
    }
  }

  /**
   * The image list, total and start position go into Hawk rather than the intent. Only the
   * "function" extra travels in the intent. All Hawk writes finish before startActivity. The
   * callers below pass a 1-based index, so the third screenshot opens with position 3.
   */
  internal fun toGallery(datas: List<String>, index: Int, total: Int) {
    Hawk.put(HawkKeys.gallery_data, datas)
    val intent = Intent(activity, FullScreenActivity::class.java)
    intent.putExtra("function", "gallery")
    Hawk.put<Int>(HawkKeys.gallery_total, total)
    Hawk.put<Int>(HawkKeys.gallery_position, index)
    startActivity(intent)
  }

  /**
   * Always returns one of two slide animations chosen by enter. transit and nextAnim are not used.
   */
  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
    if (enter) {
      return AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_in)
    } else {
      return AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_out)
    }
  }

  /**
   * MAIN thread mode lets the render methods touch views directly. Delivery only happens between
   * onStart and onStop.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onGameDetailEvent(event: GameDetailEvent) {
    // Events whose fragment field is not 1 belong to another screen and are dropped without any UI
    // change.
    if (event.fragment != 1) return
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
    // Null lists become empty lists. Because of this, the render methods reach their
    // empty-placeholder branch, not a crash, when the server omits them.
    val servers = data.serverlist ?: ArrayList()
    val news = data.news_list ?: ArrayList()
    val url = data.tg_url
    // A null tg_url is stored as "". This overwrites any URL kept from an earlier game.
    Hawk.put(HawkKeys.GAME_DETAIL_GAME_TG_URL, url ?: "")
    renderGameInfo(gameInfo)
    renderGameServer(servers)
    renderGameNews(news, gameInfo.gamename)
  }

  /**
   * Shows the news list, or a placeholder when it is empty. With more than 3 items it starts fully
   * expanded and adds a hide/show pair. For example, with 5 items all 5 show and tvActiveHide is
   * visible. Hide swaps in the first 3 and shows tvActiveShow. Show restores all 5.
   */
  private fun renderGameNews(news: List<NewsInfoBean>?, gameName: String) {
    val mView = view!!
    if (news == null || news.size == 0) {
      mView.findViewById<ImageView>(R.id.ivEmptyActive).visibility = View.VISIBLE
      mView.findViewById<RecyclerView>(R.id.rlvActive).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvActiveHide).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvActiveShow).visibility = View.GONE
      return
    }
    mView.findViewById<RecyclerView>(R.id.rlvActive).setHasFixedSize(true)
    mView.findViewById<RecyclerView>(R.id.rlvActive).layoutManager = LinearLayoutManager(mView.context)
    // A new adapter is built on every call, starting from an empty list and then filled by setAll.
    // A second event therefore replaces the old list instead of adding to it.
    val activeAdapter = DetailActiveAdapter(mView.context, ArrayList(), gameName)
    mView.findViewById<RecyclerView>(R.id.rlvActive).adapter = activeAdapter
    activeAdapter.setAll(news)
    // Three or fewer items fit without collapsing, so neither toggle is shown.
    if (news.size <= 3) {
      mView.findViewById<TextView>(R.id.tvActiveHide).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvActiveShow).visibility = View.GONE
    } else {
      mView.findViewById<TextView>(R.id.tvActiveHide).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvActiveShow).visibility = View.GONE
      // subList(0, 3) is a view backed by news. Both stay alive inside the click listeners for as
      // long as the view exists.
      val freeData = news.subList(0, 3)
      mView.findViewById<TextView>(R.id.tvActiveShow).setOnClickListener {
        mView.findViewById<TextView>(R.id.tvActiveHide).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tvActiveShow).visibility = View.GONE
        activeAdapter.setAll(news)
      }
      // 隐藏游戏公告
      mView.findViewById<TextView>(R.id.tvActiveHide).setOnClickListener {
        mView.findViewById<TextView>(R.id.tvActiveShow).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tvActiveHide).visibility = View.GONE
        activeAdapter.setAll(freeData)
      }
    }
  }

  /**
   * Does the same as renderGameNews for the server list, with the same 3-item threshold and
   * initial expanded state. When the list is empty it also hides tvServerTips.
   */
  private fun renderGameServer(servers: List<ServerInfoBean>?) {
    val mView = view!!
    if (servers == null || servers.size == 0) {
      mView.findViewById<ImageView>(R.id.ivEmptyServer).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvServerTips).visibility = View.GONE
      mView.findViewById<RecyclerView>(R.id.rlvServer).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvServerHide).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvServerShow).visibility = View.GONE
      return
    }
    mView.findViewById<RecyclerView>(R.id.rlvServer).setHasFixedSize(true)
    mView.findViewById<RecyclerView>(R.id.rlvServer).layoutManager = LinearLayoutManager(mView.context)
    val serverAdapter = DetailServerAdapter(mView.context, ArrayList())
    mView.findViewById<RecyclerView>(R.id.rlvServer).adapter = serverAdapter
    serverAdapter.setAll(servers)
    if (servers.size <= 3) {
      mView.findViewById<TextView>(R.id.tvServerHide).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvServerShow).visibility = View.GONE
    } else {
      mView.findViewById<TextView>(R.id.tvServerHide).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvServerShow).visibility = View.GONE
      // The first three servers are what the hide button shows. For example, 6 servers collapse to
      // 3 and expand back to 6.
      val freeData = servers.subList(0, 3)
      mView.findViewById<TextView>(R.id.tvServerHide).setOnClickListener {
        mView.findViewById<TextView>(R.id.tvServerShow).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tvServerHide).visibility = View.GONE
        serverAdapter.setAll(freeData)
      }
      mView.findViewById<TextView>(R.id.tvServerShow).setOnClickListener {
        mView.findViewById<TextView>(R.id.tvServerHide).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tvServerShow).visibility = View.GONE
        serverAdapter.setAll(servers)
      }
    }
  }

  /**
   * Holds the measured line count of tvBtFuliDetail, with -1 meaning not measured yet. It is never
   * reset, so a later render keeps the first measurement.
   */
  var lineNumFuli = -1

  /**
   * Does the same as lineNumFuli for tvRechargeDetail.
   */
  var lineNumFanli = -1

  /**
   * Does the same for tvDetail. In that case the first measurement also decides whether the
   * show/hide controls appear at all.
   */
  var lineNumDetail = -1

  private fun renderGameInfo(game: Gameinfo) {
    val mView = view!!

    GlideUtils.loadWithUrl(mView.context, game.gameicon, mView.findViewById<ImageView>(R.id.iv), 1)
    mView.findViewById<TextView>(R.id.tvName).text = game.gamename
    mView.findViewById<TextView>(R.id.tvContent).text = game.game_intro
    // Builds the type-and-size line. For example, genrename "RPG" and apksize "120" give "RPG |
    // [安卓:120M]".
    mView.findViewById<TextView>(R.id.tvTypeSize).text = "${game.genrename} | [安卓:${game.apksize}M]"

    val clientType = game.client_type
    // "1" shows only tvAndroidPoint, "2" shows only tvIOSPoint, and "3" shows both. Any other
    // value leaves the layout's own visibility unchanged.
    when (clientType) {
      "1" -> {
        mView.findViewById<TextView>(R.id.tvAndroidPoint).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tvIOSPoint).visibility = View.GONE
      }
      "2" -> {
        mView.findViewById<TextView>(R.id.tvAndroidPoint).visibility = View.GONE
        mView.findViewById<TextView>(R.id.tvIOSPoint).visibility = View.VISIBLE
      }
      "3" -> {
        mView.findViewById<TextView>(R.id.tvAndroidPoint).visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.tvIOSPoint).visibility = View.VISIBLE
      }
    }
    // Html.fromHtml lets the rate part be colored red. For example, discount 5 and rate 30 give
    // "安卓 ： 5折 - 30%提成" with "30%" in red. Both texts are set whatever their visibility is.
    mView.findViewById<TextView>(R.id.tvAndroidPoint).text = Html.fromHtml(
        "安卓 ： ${game.discount}折 - <font color=\"#cc3333\">${game.rate}%</font>提成")
    mView.findViewById<TextView>(R.id.tvIOSPoint).text = Html.fromHtml(
        "苹果 ： ${game.discount}折 - <font color=\"#cc3333\">${game.rate}%</font>提成")

    // The point detail is toggled only by visibility. Show reveals tvPointDetail and the hide
    // button, and hide reverses this.
    mView.findViewById<TextView>(R.id.tvPointShow).setOnClickListener {
      mView.findViewById<TextView>(R.id.tvPointDetail).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvPointHide).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvPointShow).visibility = View.GONE
    }

    mView.findViewById<TextView>(R.id.tvPointHide).setOnClickListener {
      mView.findViewById<TextView>(R.id.tvPointDetail).visibility = View.GONE
      mView.findViewById<TextView>(R.id.tvPointShow).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvPointHide).visibility = View.GONE
    }

    //福利
    mView.findViewById<TextView>(R.id.tvBtFuliDetail).text = game.fl_shangxianfuli
    // The listener removes itself on its first callback. It then records lineCount for the text
    // just set, and the later expand uses that count.
    mView.findViewById<TextView>(R.id.tvBtFuliDetail).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        mView.findViewById<TextView>(R.id.tvBtFuliDetail).viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (lineNumFuli < 0) {
          lineNumFuli = mView.findViewById<TextView>(R.id.tvBtFuliDetail).lineCount
        }
      }
    })
    mView.findViewById<TextView>(R.id.tvBtFuliShow).setOnClickListener {
      mView.findViewById<TextView>(R.id.tvBtFuliHide).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvBtFuliShow).visibility = View.GONE
      // Expanding uses the stored count, so it expects the layout callback to have run first.
      // Until then lineNumFuli still holds -1.
      mView.findViewById<TextView>(R.id.tvBtFuliDetail).setLines(lineNumFuli)
    }
    mView.findViewById<TextView>(R.id.tvBtFuliHide).setOnClickListener {
      mView.findViewById<TextView>(R.id.tvBtFuliShow).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvBtFuliHide).visibility = View.GONE
      // Collapsing fixes this block at 4 lines. The recharge and detail blocks collapse to 3.
      mView.findViewById<TextView>(R.id.tvBtFuliDetail).setLines(4)
    }

    //充值返利
    mView.findViewById<TextView>(R.id.tvRechargeDetail).text = game.fl_fanlishuju
    // Measures tvRechargeDetail the same way as the benefits block: one callback, then the
    // listener removes itself.
    mView.findViewById<TextView>(R.id.tvRechargeDetail).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        mView.findViewById<TextView>(R.id.tvRechargeDetail).viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (lineNumFanli < 0) {
          lineNumFanli = mView.findViewById<TextView>(R.id.tvRechargeDetail).lineCount
        }
      }
    })

    mView.findViewById<TextView>(R.id.tvRechargeShow).setOnClickListener {
      // Expands to the stored recharge line count, which is -1 until the layout callback has run.
      mView.findViewById<TextView>(R.id.tvRechargeDetail).setLines(lineNumFanli)
      mView.findViewById<TextView>(R.id.tvRechargeHide).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvRechargeShow).visibility = View.GONE
    }

    mView.findViewById<TextView>(R.id.tvRechargeHide).setOnClickListener {
      mView.findViewById<TextView>(R.id.tvRechargeDetail).setLines(3)
      mView.findViewById<TextView>(R.id.tvRechargeShow).visibility = View.VISIBLE
      mView.findViewById<TextView>(R.id.tvRechargeHide).visibility = View.GONE
    }

    // Empty screenshot fields are skipped, so pics is packed without gaps. For example, "a", "",
    // "c", "", "" gives pics [a, c] and picNum 2.
    val pic1 = game.screenshot1
    val pic2 = game.screenshot2
    val pic3 = game.screenshot3
    val pic4 = game.screenshot4
    val pic5 = game.screenshot5
    //游戏截图
    val pics = ArrayList<String>()
    if (pic1.length > 0) pics.add(pic1)
    if (pic2.length > 0) pics.add(pic2)
    if (pic3.length > 0) pics.add(pic3)
    if (pic4.length > 0) pics.add(pic4)
    if (pic5.length > 0) pics.add(pic5)

    val picNum = pics.size
    // The first picNum image views get images in order, and the rest are hidden. Each shown view
    // opens the gallery at its own 1-based slot over the packed list.
    when (picNum) {
      0 -> {
        mView.findViewById<ImageView>(R.id.iv1).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv2).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv3).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv4).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv5).visibility = View.GONE
      }
      1 -> {
        mView.findViewById<ImageView>(R.id.iv2).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv3).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv4).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv5).visibility = View.GONE
        GlideUtils.loadWithUrl(mView.context, pics[0], mView.findViewById<ImageView>(R.id.iv1),
            2)
        // Index 1 is the first screenshot, which is pics[0].
        mView.findViewById<ImageView>(R.id.iv1).setOnClickListener { toGallery(pics, 1, picNum) }
      }
      2 -> {
        mView.findViewById<ImageView>(R.id.iv3).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv4).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv5).visibility = View.GONE
        GlideUtils.loadWithUrl(mView.context, pics[0], mView.findViewById<ImageView>(R.id.iv1),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[1], mView.findViewById<ImageView>(R.id.iv2),
            2)
        mView.findViewById<ImageView>(R.id.iv1).setOnClickListener { toGallery(pics, 1, picNum) }
        mView.findViewById<ImageView>(R.id.iv2).setOnClickListener { toGallery(pics, 2, picNum) }
      }
      3 -> {
        mView.findViewById<ImageView>(R.id.iv4).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.iv5).visibility = View.GONE
        GlideUtils.loadWithUrl(mView.context, pics[0], mView.findViewById<ImageView>(R.id.iv1),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[1], mView.findViewById<ImageView>(R.id.iv2),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[2], mView.findViewById<ImageView>(R.id.iv3),
            2)
        mView.findViewById<ImageView>(R.id.iv1).setOnClickListener { toGallery(pics, 1, picNum) }
        mView.findViewById<ImageView>(R.id.iv2).setOnClickListener { toGallery(pics, 2, picNum) }
        mView.findViewById<ImageView>(R.id.iv3).setOnClickListener { toGallery(pics, 3, picNum) }
      }
      4 -> {
        mView.findViewById<ImageView>(R.id.iv5).visibility = View.GONE
        GlideUtils.loadWithUrl(mView.context, pics[0], mView.findViewById<ImageView>(R.id.iv1),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[1], mView.findViewById<ImageView>(R.id.iv2),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[2], mView.findViewById<ImageView>(R.id.iv3),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[3], mView.findViewById<ImageView>(R.id.iv4),
            2)
        mView.findViewById<ImageView>(R.id.iv1).setOnClickListener { toGallery(pics, 1, picNum) }
        mView.findViewById<ImageView>(R.id.iv2).setOnClickListener { toGallery(pics, 2, picNum) }
        mView.findViewById<ImageView>(R.id.iv3).setOnClickListener { toGallery(pics, 3, picNum) }
        mView.findViewById<ImageView>(R.id.iv4).setOnClickListener { toGallery(pics, 4, picNum) }
      }
      5 -> {
        GlideUtils.loadWithUrl(mView.context, pics[0], mView.findViewById<ImageView>(R.id.iv1),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[1], mView.findViewById<ImageView>(R.id.iv2),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[2], mView.findViewById<ImageView>(R.id.iv3),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[3], mView.findViewById<ImageView>(R.id.iv4),
            2)
        GlideUtils.loadWithUrl(mView.context, pics[4], mView.findViewById<ImageView>(R.id.iv5),
            2)
        mView.findViewById<ImageView>(R.id.iv1).setOnClickListener { toGallery(pics, 1, picNum) }
        mView.findViewById<ImageView>(R.id.iv2).setOnClickListener { toGallery(pics, 2, picNum) }
        mView.findViewById<ImageView>(R.id.iv3).setOnClickListener { toGallery(pics, 3, picNum) }
        mView.findViewById<ImageView>(R.id.iv4).setOnClickListener { toGallery(pics, 4, picNum) }
        mView.findViewById<ImageView>(R.id.iv5).setOnClickListener { toGallery(pics, 5, picNum) }
      }
    }

    //游戏详情
    mView.findViewById<TextView>(R.id.tvDetail).text = game.gamedes
    //注册监听以获取 tvDetail 行数
    mView.findViewById<TextView>(R.id.tvDetail).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      // This listener is not removed, so it runs on every layout pass. The lineNumDetail < 0 guard
      // limits the work to the first run.
      override fun onGlobalLayout() {
        if (lineNumDetail < 0) {
          //获取 游戏简介行数
          lineNumDetail = mView.findViewById<TextView>(R.id.tvDetail).lineCount
          //根据 tvDetail 行数处理逻辑
          if (lineNumDetail > 3) {
            //超过去三行
            mView.findViewById<TextView>(R.id.tvDetailShow).visibility = View.GONE
            // The block starts expanded, so only the hide control is offered. For example, a
            // 7-line description shows all 7 lines, hide sets 3, and show restores 7.
            mView.findViewById<TextView>(R.id.tvDetailHide).visibility = View.VISIBLE
            //隐藏游戏简介
            mView.findViewById<TextView>(R.id.tvDetailHide).setOnClickListener {
              mView.findViewById<TextView>(R.id.tvDetailShow).visibility = View.VISIBLE
              mView.findViewById<TextView>(R.id.tvDetailHide).visibility = View.GONE
              mView.findViewById<TextView>(R.id.tvDetail).setLines(3)
            }
            //展示游戏简介
            mView.findViewById<TextView>(R.id.tvDetailShow).setOnClickListener {
              mView.findViewById<TextView>(R.id.tvDetailHide).visibility = View.VISIBLE
              mView.findViewById<TextView>(R.id.tvDetailShow).visibility = View.GONE
              mView.findViewById<TextView>(R.id.tvDetail).setLines(lineNumDetail)
            }
          } else {
            //游戏简介未超过三行
            mView.findViewById<TextView>(R.id.tvDetailShow).visibility = View.GONE
            mView.findViewById<TextView>(R.id.tvDetailHide).visibility = View.GONE
          }
        }
      }
    })
    //禁止推广
    mView.findViewById<Button>(R.id.btnPromote).isEnabled = game.gh_forbid != "1"
    mView.findViewById<Button>(R.id.btnPromote).text = if (game.gh_forbid == "1") "禁止推广" else "立即推广"
    mView.findViewById<Button>(R.id.btnPromote).setOnClickListener {
      // The whole Gameinfo is stored in Hawk before routing, so it is in place when the promote
      // target reads it.
      Hawk.put(HawkKeys.GAME_DETAIL_GAME_PROMOTE, game)
      mFunctionManager.invokeFunHN("interface_fun_name_router_out", FragmentMap.promoteGameFragmentTarget)
    }

  }

  override fun onStart() {
    super.onStart()
    // Registering here and unregistering in onStop means events posted while the fragment is
    // stopped are not delivered to it.
    EventBus.getDefault().register(this)

  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
  }
}
