/*
 * Hosts the app's single-activity shell: it loads MainFragment as the root fragment and serves as
 * the MainView that MainPresenter reports back to. onCreate binds the presenter, fires the first
 * batch of requests through invokeApi and registers three named entries with FunctionManagers.
 * Those entries are how other screens route to fragments, start presenter requests or read
 * presenter data without a direct reference to the activity. Each presenter result is handed to a
 * matching consumer object, and presenter failures end the loading dialog and either show a toast
 * or start the login flow. A version check shows an update dialog and downloads an APK, which is
 * installed only if its package and signatures match the running app.
 */
package com.quavizo.lehihi.union.ui.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.githang.statusbar.StatusBarCompat
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.orhanobut.hawk.Hawk
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.quavizo.lehihi.union.constant.FragmentMap
import com.quavizo.lehihi.union.constant.HawkKeys
import com.umeng.socialize.UMShareAPI
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.event.ToastEvent
import com.quavizo.lehihi.union.funcInterface.FunctionManagers
import com.quavizo.lehihi.union.funcInterface.FunctionWithParamsNoReturn
import com.quavizo.lehihi.union.funcInterface.FunctionWithParamsWithReturn
import com.quavizo.lehihi.union.model.bean.BaseShareDataBean
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.model.bean.VersionData
import com.quavizo.lehihi.union.model.bean.cash.BaseCardAddDataBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashDetailBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashLogBean
import com.quavizo.lehihi.union.model.bean.data.BaseRechargeDataBean
import com.quavizo.lehihi.union.model.bean.data.BaseRegisterDataBean
import com.quavizo.lehihi.union.model.bean.data.BaseTotalDataBean
import com.quavizo.lehihi.union.model.bean.function.BaseMenuBean
import com.quavizo.lehihi.union.model.bean.function.BaseMenuOperatorBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameDetailDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameGenreBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameRecommendDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseServerDataBean
import com.quavizo.lehihi.union.model.bean.main.BaseMainBean
import com.quavizo.lehihi.union.model.bean.message.BaseMessageDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDetailDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseMessageBean
import com.quavizo.lehihi.union.model.bean.notice.BaseNoticeDetailbean
import com.quavizo.lehihi.union.model.bean.promote.BasePromoteBean
import com.quavizo.lehihi.union.model.db.User
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.model.funcParams.AVDetailParams
import com.quavizo.lehihi.union.model.funcParams.BindAliPayParams
import com.quavizo.lehihi.union.model.funcParams.BindBankParams
import com.quavizo.lehihi.union.model.funcParams.CashDetailParams
import com.quavizo.lehihi.union.model.funcParams.CashParams
import com.quavizo.lehihi.union.model.funcParams.DataRechargeParams
import com.quavizo.lehihi.union.model.funcParams.DataRegisterParams
import com.quavizo.lehihi.union.model.funcParams.FeedBackParams
import com.quavizo.lehihi.union.model.funcParams.GameDetailParams
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.model.funcParams.GameRecommendParams
import com.quavizo.lehihi.union.model.funcParams.IDParams
import com.quavizo.lehihi.union.model.funcParams.LoginParams
import com.quavizo.lehihi.union.model.funcParams.MenuParams
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.model.funcParams.PwdParams
import com.quavizo.lehihi.union.model.funcParams.ReadMessageParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRechargeParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRegisterParams
import com.quavizo.lehihi.union.model.funcParams.SearchTotalDataParams
import com.quavizo.lehihi.union.model.funcParams.ServerDataParams
import com.quavizo.lehihi.union.model.funcParams.StringParams
import com.quavizo.lehihi.union.model.funcParams.ToolsParams
import com.quavizo.lehihi.union.model.funcParams.TotalDataParams
import com.quavizo.lehihi.union.presenter.ActiveVipDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.AvDetailDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.BankListSuccessConsumer
import com.quavizo.lehihi.union.presenter.BindAliPaySuccessConsumer
import com.quavizo.lehihi.union.presenter.BindBankSuccessConsumer
import com.quavizo.lehihi.union.presenter.CashDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.CashDetailSuccessConsumer
import com.quavizo.lehihi.union.presenter.CashLogListSuccessConsumer
import com.quavizo.lehihi.union.presenter.CashSuccessConsumer
import com.quavizo.lehihi.union.presenter.FeedbackDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.GameDetailSuccessConsumer
import com.quavizo.lehihi.union.presenter.GameGenreDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.GameListSuccessConsumer
import com.quavizo.lehihi.union.presenter.GameRecommendSuccessConsumer
import com.quavizo.lehihi.union.presenter.MainDataConsumer
import com.quavizo.lehihi.union.presenter.MainPresenter
import com.quavizo.lehihi.union.presenter.MenuSyncConsumer
import com.quavizo.lehihi.union.presenter.MessageListConsumer
import com.quavizo.lehihi.union.presenter.NoticeDetailConsumer
import com.quavizo.lehihi.union.presenter.OperatorMenuResultConsumer
import com.quavizo.lehihi.union.presenter.PasswordDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.PromoteDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.ReadMessageSuccessConsumer
import com.quavizo.lehihi.union.presenter.RechargeDataResultConsumer
import com.quavizo.lehihi.union.presenter.RegisterDataResultConsumer
import com.quavizo.lehihi.union.presenter.SearchRechargeDataResultConsumer
import com.quavizo.lehihi.union.presenter.SearchRegisterDataResultConsumer
import com.quavizo.lehihi.union.presenter.ServerDatasSuccessConsumer
import com.quavizo.lehihi.union.presenter.ShareDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.TipListSuccessConsumer
import com.quavizo.lehihi.union.presenter.ToolsDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.TotalDataSuccessConsumer
import com.quavizo.lehihi.union.presenter.UnReadMessageConsumer
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.ui.fragment.AboutUsFragment
import com.quavizo.lehihi.union.ui.fragment.MainFragment
import com.quavizo.lehihi.union.ui.fragment.account.CashPasswordFragment
import com.quavizo.lehihi.union.ui.fragment.account.CashPasswordSetFragment
import com.quavizo.lehihi.union.ui.fragment.account.FeedBackFragment
import com.quavizo.lehihi.union.ui.fragment.account.LoginPasswordFragment
import com.quavizo.lehihi.union.ui.fragment.account.PasswordManagerFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashAddFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashExplainFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashFragment
import com.quavizo.lehihi.union.ui.fragment.cash.CashLogFragment
import com.quavizo.lehihi.union.ui.fragment.data.DataManagerFragment
import com.quavizo.lehihi.union.ui.fragment.data.DataRechargeDetailFragment
import com.quavizo.lehihi.union.ui.fragment.game.all.AllGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.bt.BtGameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.game.bt.BtGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.discount.DiscountDetailGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.discount.DiscountGameFragment
import com.quavizo.lehihi.union.ui.fragment.game.h5.H5GameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.game.h5.H5GameFragment
import com.quavizo.lehihi.union.ui.fragment.game.offline.OfflineGameDetailFragment
import com.quavizo.lehihi.union.ui.fragment.game.offline.OfflineGameFragment
import com.quavizo.lehihi.union.ui.fragment.gameActive.ActiveDetailFragment
import com.quavizo.lehihi.union.ui.fragment.gameActive.ActiveListFragment
import com.quavizo.lehihi.union.ui.fragment.gameCard.GameCardDetailFragment
import com.quavizo.lehihi.union.ui.fragment.gameCard.GameCardFragment
import com.quavizo.lehihi.union.ui.fragment.gameCard.GameCardLogFragment
import com.quavizo.lehihi.union.ui.fragment.gameRecommend.GameRecommendFragment
import com.quavizo.lehihi.union.ui.fragment.main.CreateInvitedCardFragment
import com.quavizo.lehihi.union.ui.fragment.main.FunctionsFragment
import com.quavizo.lehihi.union.ui.fragment.main.PromoteGameFragment
import com.quavizo.lehihi.union.ui.fragment.main.PromoteTipFragment
import com.quavizo.lehihi.union.ui.fragment.main.StrategyFragment
import com.quavizo.lehihi.union.ui.fragment.message.MessageDetailFragment
import com.quavizo.lehihi.union.ui.fragment.message.MessageFragment
import com.quavizo.lehihi.union.ui.fragment.server.OpenServerSheetFragment
import com.quavizo.lehihi.union.ui.fragment.server.StopServerDetailFragment
import com.quavizo.lehihi.union.ui.fragment.server.StopServerTurnGameFragment
import com.quavizo.lehihi.union.ui.fragment.tools.ToolsFragment
import com.quavizo.lehihi.union.ui.fragment.vip.VIPDetailFragment
import com.quavizo.lehihi.union.ui.fragment.vip.VIPSearchFragment
import com.quavizo.lehihi.union.ui.widget.CustomToast
import com.quavizo.lehihi.union.utils.log.L
import com.quavizo.lehihi.union.view.MainView

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils

class MainActivity : SupportActivity(), MainView {

    /**
     * Created in onCreate; until then it is null, so loading and loadComplete do nothing because
     * of the safe calls.
     */
    var tipDialog: QMUITipDialog? = null
    var hasInit: Boolean = false



    /**
     * The toast is shown through CustomToast.leftToast, anchored to the layout's parentView, so it
     * can only be used once setContentView has run.
     */
    fun showLeftToast(msg: String) {
        CustomToast.leftToast(msg, parentView)
    }

    /**
     * EventBus delivers ToastEvent on the main thread, and only between onStart and onStop,
     * because registration is tied to those two callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToastEvent(event: ToastEvent) {
        showLeftToast(event.msg)
    }


    override fun login() {
        // Several logged-out replies may arrive together; only the first one opens the login.
        if (isFinishing) return
        val intent = Intent(this, FullScreenActivity::class.java)
        intent.putExtra("function", "login")
        startActivity(intent)
        finish()
    }

    override fun onComplete() {

    }

    override fun onData() {

    }

    /**
     * Shows and hides the same dialog instance, so back-to-back loading calls do not stack
     * dialogs; one loadComplete closes it.
     */
    override fun loading() {
        tipDialog?.show()
    }

    override fun loadComplete() {
        tipDialog?.dismiss()
    }

    /**
     * A thrown error hides nothing and retries nothing; it logs the message and swaps in the empty
     * view's failure state through showError.
     */
    override fun onError(e: Throwable) {
        L.e("onError : ${e.message}")
        showError()
    }

    /**
     * showLoadingDialog and dissMissLoadingDialog are aliases of loading and loadComplete, so both
     * pairs drive the same tipDialog.
     */
    override fun showLoadingDialog() {
        loading()
    }

    override fun dissMissLoadingDialog() {
        loadComplete()
    }

    /**
     * err_code 1001 is the server's "请先登录" (missing or expired token).
     */
    override fun failResponse(err_code: Int, errMess: String) {
        // The dialog is closed before branching, so it does not stay on screen when login()
        // finishes the activity or when a toast is shown.
        loadComplete()
        if (err_code == 1001) login() else toast(errMess)
    }

    /**
     * Each response override only forwards the bean to its consumer; consumers named without
     * parentheses are shared objects, while those built with arguments are new instances per
     * response that carry the request's params, type, page or fragment id.
     */
    override fun mainDataResponse(t: BaseMainBean) = MainDataConsumer.accept(t)

    override fun promoteDataResponse(t: BasePromoteBean) = PromoteDataSuccessConsumer.accept(t)

    override fun cashDataResponse(t: BaseCashBean) = CashDataSuccessConsumer.accept(t)

    override fun cashResponse(t: StringBean) = CashSuccessConsumer.accept(t)

    override fun bankListResponse(t: BaseCardAddDataBean) = BankListSuccessConsumer.accept(t)

    override fun bindBankResponse(t: StringBean) = BindBankSuccessConsumer.accept(t)

    override fun bindAlipayResponse(t: StringBean) = BindAliPaySuccessConsumer.accept(t)

    override fun cashLogListResponse(t: BaseCashLogBean) = CashLogListSuccessConsumer.accept(t)

    override fun cashDetailResponse(t: BaseCashDetailBean) = CashDetailSuccessConsumer.accept(t)

    override fun menuSyncResponse(t: BaseMenuBean) = MenuSyncConsumer.accept(t)

    /**
     * OperatorMenuResultConsumer gets the MenuParams of the request that produced this result, so
     * it can tell which menu operation was answered.
     */
    override fun operatorMenuResponse(t: BaseMenuOperatorBean, params: MenuParams) = OperatorMenuResultConsumer(params).accept(t)

    override fun noticeResponse(t: BaseMessageBean, params: MessageParams) = TipListSuccessConsumer(params).accept(t)

    override fun messageResponse(t: BaseMessageBean, params: MessageParams) = MessageListConsumer(params).accept(t)

    override fun noticeDetailResponse(t: BaseNoticeDetailbean, type: Int) = NoticeDetailConsumer(type).accept(t)

    override fun gameListResponse(t: BaseGameDataBean, params: GameParams) = GameListSuccessConsumer(params).accept(t)

    override fun registerDataResponse(t: BaseRegisterDataBean, params: DataRegisterParams) = RegisterDataResultConsumer(params).accept(t)

    override fun searchRegisterDataResponse(t: BaseRegisterDataBean, params: SearchDataRegisterParams) = SearchRegisterDataResultConsumer(params).accept(t)

    override fun gameGenreResponse(t: BaseGameGenreBean) = GameGenreDataSuccessConsumer.accept(t)

    override fun rechargeDataResponse(t: BaseRechargeDataBean, params: DataRechargeParams) = RechargeDataResultConsumer(params).accept(t)

    override fun searchRechargeDataResponse(t: BaseRechargeDataBean, params: SearchDataRechargeParams) = SearchRechargeDataResultConsumer(params).accept(t)

    /**
     * totalDataResponse and searchTotalDataResponse both go to TotalDataSuccessConsumer, and only
     * the page string separates them, so a search result and a plain total result for the same
     * page are handled alike.
     */
    override fun totalDataResponse(t: BaseTotalDataBean, page: String) = TotalDataSuccessConsumer(page).accept(t)

    override fun searchTotalDataResponse(t: BaseTotalDataBean, page: String) = TotalDataSuccessConsumer(page).accept(t)

    override fun gameDetailResponse(t: BaseGameDetailDataBean, fragment: Int) = GameDetailSuccessConsumer(fragment).accept(t)

    override fun gameRecommendResponse(t: BaseGameRecommendDataBean, params: GameRecommendParams) = GameRecommendSuccessConsumer(params).accept(t)

    override fun serverDataResponse(t: BaseServerDataBean, params: ServerDataParams) = ServerDatasSuccessConsumer(params).accept(t)

    override fun activeVipDataResponse(t: BaseAVDataBean, params: AVDataParams) = ActiveVipDataSuccessConsumer(params).accept(t)

    override fun avDetailDataResponse(t: BaseAVDetailDataBean, fragment: Int) = AvDetailDataSuccessConsumer(fragment).accept(t)

    override fun toolsDataResponse(t: StringBean, params: ToolsParams) = ToolsDataSuccessConsumer(params).accept(t)

    override fun passwordDataResponse(t: StringBean, pwd_type: Int) = PasswordDataSuccessConsumer(pwd_type).accept(t)

    override fun feedbackResponse(t: StringBean) = FeedbackDataSuccessConsumer.accept(t)

    override fun getUnReadMessage(t: BaseMessageDataBean) = UnReadMessageConsumer.accept(t)

    override fun shareDataResponse(t: BaseShareDataBean) = ShareDataSuccessConsumer.accept(t)

    override fun readMessageResponse(t: StringBean, isAllRead: Boolean) = ReadMessageSuccessConsumer(isAllRead).accept(t)

    /**
     * Every fragment transition in this activity uses vertical enter and exit animations unless a
     * fragment supplies its own animator.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }

    /**
     * Results are passed to the share SDK only when an Intent came back; a result with null data
     * is seen only by super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar(1)
        setContentView(R.layout.activity_main)
        // A single loading dialog is built once per activity and reused by every
        // loading/loadComplete pair.
        tipDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create()
        // The presenter must be bound before invokeApi, since the requests it starts report back
        // through this MainView.
        MainPresenter.bindView(this)
        invokeApi()
        // MainFragment is a shared object, not a new instance, so the same fragment is reused each
        // time it is routed to.
        loadRootFragment(R.id.content, MainFragment)
        val mainEmptyView = findViewById<QMUIEmptyView>(R.id.mainEmptyView)
        // The error view begins hidden and appears only when showError makes it visible.
        mainEmptyView.visibility = View.GONE

        // Routes are registered after the root fragment is queued, and stay registered on
        // FunctionManagers.instance, so later lookups by name reach this activity.
        initInterface()

        //判断是否第一次打开
        val isStrategy = Hawk.get(HawkKeys.strategy, false)
        // Hawk keeps the flag across launches: on the first run the key is missing, the default
        // false is returned, StrategyFragment is loaded over MainFragment and the flag is set to
        // true, so later launches skip it.
        if (!isStrategy) {
            loadRootFragment(R.id.content, StrategyFragment())
            Hawk.put(HawkKeys.strategy, true)
        }
        // The key is removed on every creation, so a value stored under it lasts only until the
        // next MainActivity is created.
        Hawk.delete(HawkKeys.HOME_NOTICE_THIS_TIME)

    }


    /**
     * Runs once per onCreate and starts the first batch of requests together; their results come
     * back through the response overrides above.
     */
    private fun invokeApi() {
        // The menu is cleared before menuSync so the synced menu is not merged into entries held
        // from an earlier activity.
        MainPresenter.clearMenu()
        MainPresenter.update(this)
        MainPresenter.menuSync()
        MainPresenter.getUnReadMessage()
        // The first notice page is requested up front through tipList.
        MainPresenter.tipList(MessageParams(0, 1, true))
        MainPresenter.promoteData()
        MainPresenter.gameGenreData()
        MainPresenter.bankList()
        MainPresenter.shareData()
    }



    /**
     * Only types 1, 2 and 3 are handled; any other value leaves the status bar as it is, and the
     * boolean passed with each color is true for the white and gray bars and false for the yellow
     * one.
     */
    private fun setStatusBar(type: Int) {
        when (type) {
            1 -> {
                //默认白色
                StatusBarCompat.setStatusBarColor(this, Color.WHITE, true)
            }
            2 -> {
                //黄色
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffd257"), false)
            }
            3 -> {
                //灰色
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f9f8f8"), true)
            }
        }
    }

    /**
     * Three entries are registered by name: a router that turns an Int into a fragment change, a
     * sender that starts a presenter request picked by the type of its argument, and a getter that
     * returns presenter data. Callers must use the exact name strings given here.
     */
    private fun initInterface() {
        //注册页面路由与接口函数
        FunctionManagers.instance
                .addFunction(object : FunctionWithParamsNoReturn("interface_fun_name_router_out") {
                    // Only Int values are acted on; a call with any other type does nothing.
                    override fun <P> function(params: P) {
                        if (params is Int) {
                            // Values 1 to 4 are tested first and pick a page inside MainFragment,
                            // so a FragmentMap constant equal to one of them would never reach its
                            // own branch; the same goes for any two constants that share a value,
                            // where the earlier branch wins.
                            if (params == 1 || params == 2 || params == 3 || params == 4) {
                                // MainFragment is brought back with replaceFragment before load is
                                // called, so the page switch happens on the fragment that ends up
                                // shown; for example 3 replaces to MainFragment and then calls
                                // MainFragment.load(3).
                                replaceFragment(MainFragment, true)
                                MainFragment.load(params)
                            } else if (params == FragmentMap.functionsFragmentTarget) {
                                // FunctionsFragment, DataManagerFragment,
                                // DataRechargeDetailFragment and AllGameFragment are passed as
                                // shared objects, while every other target below builds a new
                                // fragment on each call, so the objects keep their state between
                                // visits.
                                loadRootFragment(R.id.content, FunctionsFragment, true, true)
                            } else if (params == FragmentMap.loginFragmentTarget) {
                                // The login target does not load a fragment; it goes through
                                // login(), which opens FullScreenActivity and finishes this
                                // activity.
                                login()
                            } else if (params == FragmentMap.aboutUsFragmentTarget) {
                                loadRootFragment(R.id.content, AboutUsFragment(), true, true)
                            } else if (params == FragmentMap.passwordManagerFragmentTarget) {
                                loadRootFragment(R.id.content, PasswordManagerFragment(), true, true)
                            } else if (params == FragmentMap.loginPasswordFragmentTarget) {
                                loadRootFragment(R.id.content, LoginPasswordFragment(), true, true)
                            } else if (params == FragmentMap.cashPasswordFragmentTarget) {
                                loadRootFragment(R.id.content, CashPasswordFragment(), true, true)
                            } else if (params == FragmentMap.cashPasswordSetFragmentTarget) {
                                loadRootFragment(R.id.content, CashPasswordSetFragment(), true, true)
                            } else if (params == FragmentMap.feedBackFragmentTarget) {
                                loadRootFragment(R.id.content, FeedBackFragment(), true, true)
                            } else if (params == FragmentMap.cashFragmentTarget) {
                                loadRootFragment(R.id.content, CashFragment(), true, true)
                            } else if (params == FragmentMap.cashLogFragmentTarget) {
                                loadRootFragment(R.id.content, CashLogFragment(), true, true)
                            } else if (params == FragmentMap.cashAddFragmentTarget) {
                                loadRootFragment(R.id.content, CashAddFragment(), true, true)
                            } else if (params == FragmentMap.cashExplainFragmentTarget) {
                                loadRootFragment(R.id.content, CashExplainFragment(), true, true)
                            } else if (params == FragmentMap.promoteTipFragmentTarget) {
                                loadRootFragment(R.id.content, PromoteTipFragment(), true, true)
                            } else if (params == FragmentMap.activeListFragmentTarget) {
                                loadRootFragment(R.id.content, ActiveListFragment(), true, true)
                            } else if (params == FragmentMap.activeDetailFragmentTarget) {
                                loadRootFragment(R.id.content, ActiveDetailFragment(), true, true)
                            } else if (params == FragmentMap.dataManagerFragmentTarget) {
                                loadRootFragment(R.id.content, DataManagerFragment, true, true)
                            } else if (params == FragmentMap.gameRecommendFragmentTarget) {
                                loadRootFragment(R.id.content, GameRecommendFragment(), true, true)
                            } else if (params == FragmentMap.openServerSheetFragmentTarget) {
                                loadRootFragment(R.id.content, OpenServerSheetFragment(), true, true)
                            } else if (params == FragmentMap.VIPSearchFragmentTarget) {
                                loadRootFragment(R.id.content, VIPSearchFragment(), true, true)
                            } else if (params == FragmentMap.VIPDetailFragmentTarget) {
                                loadRootFragment(R.id.content, VIPDetailFragment(), true, true)
                            } else if (params == FragmentMap.dataRechargeDetailFragmentTarget) {
                                loadRootFragment(R.id.content, DataRechargeDetailFragment, true, true)
                            } else if (params == FragmentMap.toolsFragmentTarget) {
                                loadRootFragment(R.id.content, ToolsFragment(), true, true)
                            } else if (params == FragmentMap.gameCardFragmentTarget) {
                                loadRootFragment(R.id.content, GameCardFragment(), true, true)
                            } else if (params == FragmentMap.gameCardDetailFragmentTarget) {
                                loadRootFragment(R.id.content, GameCardDetailFragment(), true, true)
                            } else if (params == FragmentMap.gameCardLogFragmentTarget) {
                                loadRootFragment(R.id.content, GameCardLogFragment(), true, true)
                            } else if (params == FragmentMap.allGameFragmentTarget) {
                                // The flag is set on the shared AllGameFragment before loading, so
                                // the fragment can tell this entry came from the home route; other
                                // places that show it must set the flag themselves.
                                AllGameFragment.isFromHome = true
                                loadRootFragment(R.id.content, AllGameFragment, true, true)
                            } else if (params == FragmentMap.btGameFragmentTarget) {
                                loadRootFragment(R.id.content, BtGameFragment(), true, true)
                            } else if (params == FragmentMap.discountGameFragmentTarget) {
                                loadRootFragment(R.id.content, DiscountGameFragment(), true, true)
                            } else if (params == FragmentMap.h5GameFragmentTarget) {
                                loadRootFragment(R.id.content, H5GameFragment(), true, true)
                            } else if (params == FragmentMap.offLineGameFragmentTarget) {
                                loadRootFragment(R.id.content, OfflineGameFragment(), true, true)
                            } else if (params == FragmentMap.btGameDetailFragmentTarget) {
                                loadRootFragment(R.id.content, BtGameDetailFragment(), true, true)
                            } else if (params == FragmentMap.discountGameDetailFragmentTarget) {
                                loadRootFragment(R.id.content, DiscountDetailGameFragment(), true, true)
                            } else if (params == FragmentMap.h5GameDetailFragmentTarget) {
                                loadRootFragment(R.id.content, H5GameDetailFragment(), true, true)
                            } else if (params == FragmentMap.offLineGameDetailFragmentTarget) {
                                loadRootFragment(R.id.content, OfflineGameDetailFragment(), true, true)
                            } else if (params == FragmentMap.promoteGameFragmentTarget) {
                                loadRootFragment(R.id.content, PromoteGameFragment(), true, true)
                            } else if (params == FragmentMap.stopServerTurnGameFragmentTarget) {
                                loadRootFragment(R.id.content, StopServerTurnGameFragment(), true, true)
                            } else if (params == FragmentMap.messageFragmentTarget) {
                                loadRootFragment(R.id.content, MessageFragment(), true, true)
                            } else if (params == FragmentMap.messageDetailFragmentTarget) {
                                loadRootFragment(R.id.content, MessageDetailFragment(), true, true)
                            } else if (params == FragmentMap.stopServerDetailFragmentTarget) {
                                loadRootFragment(R.id.content, StopServerDetailFragment(), true, true)
                            } else if (params == FragmentMap.strategyFragmentTarget) {
                                loadRootFragment(R.id.content, StrategyFragment(), true, true)
                            } else if (params == FragmentMap.createInvitedCardFragmentTarget) {
                                loadRootFragment(R.id.content, CreateInvitedCardFragment(), true, true)
                            } else{
                                // Any Int that matches no target, such as 0 or 5 when no constant
                                // uses them, falls back to showing MainFragment.
                                replaceFragment(MainFragment, true)
                            }
                        }
                    }
                })
                .addFunction(object : FunctionWithParamsNoReturn("interface_fun_name_params_only") {
                    // The branch is chosen by the runtime type of params, tested in this order, so
                    // an object that matches more than one type goes to the first one listed; an
                    // unmatched type starts nothing.
                    override fun <P> function(params: P) {
                        if (params is LoginParams) {
                            MainPresenter.login(params)
                        } else if (params is CashParams) {
                            //提现
                            MainPresenter.cash(params)
                        } else if (params is BindAliPayParams) {
                            //绑定支付宝
                            MainPresenter.bindAliPay(params)
                        } else if (params is BindBankParams) {
                            //绑定银行
                            MainPresenter.bindBank(params)
                        } else if (params is MenuParams) {
                            MainPresenter.operatorMenu(params)
                        } else if (params is DataRegisterParams) {
                            //注册统计
                            MainPresenter.registerData(params)
                        } else if (params is SearchDataRegisterParams) {
                            //搜索注册统计
                            MainPresenter.searchRegisterData(params)
                        } else if (params is DataRechargeParams) {
                            //充值统计
                            MainPresenter.rechargeData(params)
                        } else if (params is SearchDataRechargeParams) {
                            //搜索充值统计
                            MainPresenter.searchRechargeData(params)
                        } else if (params is GameParams) {
                            //游戏列表
                            MainPresenter.gameList(params)
                        } else if (params is TotalDataParams) {
                            //总数据统计
                            MainPresenter.totalData(params)
                        } else if (params is SearchTotalDataParams) {
                            //总统计搜索
                            MainPresenter.searchTotalData(params)
                        } else if (params is GameRecommendParams) {
                            //游戏推荐
                            MainPresenter.gameRecommend(params)
                        } else if (params is ServerDataParams) {
                            //开服数据
                            MainPresenter.serverDatas(params)
                        } else if (params is AVDataParams) {
                            //活动数据
                            MainPresenter.activeVipData(params)
                        } else if (params is AVDetailParams) {
                            //活动数据
                            MainPresenter.avDetailData(params)
                        } else if (params is ToolsParams) {
                            //工具列表
                            MainPresenter.toolsData(params)
                        } else if (params is PwdParams) {
                            MainPresenter.passwordData(params)
                        } else if (params is GameDetailParams) {
                            MainPresenter.gameDetail(params)
                        } else if (params is FeedBackParams) {
                            //反馈
                            MainPresenter.feedbackData(params)
                        } else if (params is ReadMessageParams) {
                            //阅读消息
                            MainPresenter.readMessage(params)
                        } else if (params is MessageParams) {
                            // MessageParams with type 1 ask for the message list; every other type
                            // asks for the notice list, for example the MessageParams built in
                            // invokeApi.
                            if (params.type == 1) {
                                MainPresenter.messageList(params)
                            } else {
                                MainPresenter.tipList(params)
                            }
                        } else if (params is CashDetailParams) {
                            //提现详情
                            MainPresenter.cashDetail(params)
                        } else if (params is IDParams) {
                            //请求公告
                            MainPresenter.noticeDetail(params.id, params.type)
                        } else if (params is String) {
                            // Strings are compared by value with the StringParams constants; a
                            // string that matches none of them is ignored.
                            if (params == StringParams.homeData) {
                                //首页数据
                                MainPresenter.mainData()
                            } else if (params == StringParams.statusBarColorWhite) {
                                // The status bar strings reuse setStatusBar, so a fragment can
                                // recolor the bar without a reference to this activity.
                                setStatusBar(1)
                            } else if (params == StringParams.statusBarColorYellow) {
                                setStatusBar(2)
                            } else if (params == StringParams.statusBarColorGray) {
                                setStatusBar(3)
                            } else if (params == StringParams.cashData) {
                                //init cash
                                MainPresenter.cashData()
                            } else if (params == StringParams.cashLogData) {
                                //cash logs
                                MainPresenter.cashLogList()
                            }
                        }
                    }
                })
                .addFunction(object : FunctionWithParamsWithReturn("interface_fun_name_params_return") {
                    // Generics are erased, so the cast to R is unchecked here; if the caller asks
                    // for a type that does not match what the presenter returns, the
                    // ClassCastException shows up where the caller uses the value.
                    override fun <P, R> function(params: P): R? {
                        if (params is Int) {
                            if (params == 1) {
                                // 1 returns the presenter's sub-app functions and 2 returns its
                                // processed home functions; any other Int, every String and every
                                // other type fall through to null.
                                return MainPresenter.getSubAppFunctions() as R
                            } else if (params == 2) {
                                return MainPresenter.processHomeFunctions() as R
                            }
                        } else if (params is String) {

                        }
                        return null
                    }
                })
    }

    /**
     * The retry button of the error view calls this, and it only writes a log line.
     */
    private fun request() {
        L.e("Log retry Request")
    }

    /**
     * The failure state is filled with title, description and retry text from string resources,
     * and then the view is made visible.
     */
    private fun showError() {
        mainEmptyView.show(false, resources.getString(R.string.emptyView_mode_desc_fail_title),
                resources.getString(R.string.emptyView_mode_desc_fail_desc),
                resources.getString(R.string.emptyView_mode_desc_retry), View.OnClickListener {
            // The retry listener hides the error view before calling request, so the view stays
            // hidden unless showError runs again.
            mainEmptyView.visibility = View.GONE
            request()
        })
        mainEmptyView.visibility = View.VISIBLE
    }

    /**
     * Writes a User into the app's box store and logs every stored User.
     */
    private fun testBoxStore() {
        val userBox = App.box.boxFor(User::class.java)
        // An id of 0 lets the box store assign a new id, so each call adds another User row
        // instead of replacing one.
        userBox.put(User(0L, "Jack"))
        L.e(userBox.all.toString())
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop; skipping one side would either
        // drop toast events or leave the activity subscribed after it stops.
        EventBus.getDefault().register(this)
    }

    private fun doInit() {
        // Acts only when MainFragment is already the top fragment; popTo with false keeps
        // MainFragment itself on the stack.
        if (topFragment == MainFragment) {
            popTo(MainFragment::class.java, false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here means ToastEvents posted while the activity is stopped are not shown.
        EventBus.getDefault().unregister(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is unbound when the activity goes away, so later results are not delivered
        // to a destroyed view. A newer MainActivity that has bound itself meanwhile stays bound.
        if (MainPresenter.mView === this) MainPresenter.unBind()
    }

    /**
     * Receives version data and passes it straight to checkVersion.
     */
    fun updateResponse(data: VersionData) {
        checkVersion(data)
    }

    /**
     * 检测版本更新
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkVersion(data: VersionData) {
        // The installed versionCode is read from the package manager and compared with the
        // server's vCode.
        val vCode = data.vCode
        val appinfo = packageManager.getPackageInfo(packageName, 0)
        val versionCode = appinfo.versionCode
        // The update is offered only when the server value is greater than the installed code plus
        // 0.5; for example, installed 12 and server 13 gives 13 > 12.5, so the dialog opens, while
        // server 12 gives 12 > 12.5, which is false.
        if (vCode > versionCode + 0.5) {
            update(data)
        }
    }

    /**
     * Created when the update button is pressed and dismissed by both download callbacks, which
     * rely on it having been set before downloadApk ran.
     */
    private var downloadDlg: ProgressDialog? = null

    private fun update(data: VersionData) {
        //更新

        val dlg = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.dlg_version_update))
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create()
        // The dialog cannot be cancelled by back or by touching outside, so it closes only through
        // its buttons.
        dlg.show()
        val root = dlg.holderView
        val tvUpdateContent = dlg.holderView.findViewById(R.id.tvUpdateContent) as TextView
        // A '#' in the description becomes a line break, so "a#b" shows as two lines.
        tvUpdateContent.text = data.des.replace("#", "\n")
        // When force is 1 the left button is made INVISIBLE rather than GONE, so the layout keeps
        // its space but the dialog can no longer be dismissed and the only way forward is the
        // update button.
        if (data.force == 1) {
            val btnLeft = root.findViewById(R.id.btnLeft) as Button
            btnLeft.visibility = View.INVISIBLE
        } else {
            (root.findViewById(R.id.btnLeft) as Button)
                    .setOnClickListener { dlg.dismiss() }
        }
        (root.findViewById(R.id.btnUpdate) as Button)
                .setOnClickListener {
                    // The progress dialog cannot be cancelled, so the user waits until onSuccess
                    // or onError dismisses it.
                    downloadDlg = ProgressDialog(this@MainActivity, R.style.progress_dialog)
                    downloadDlg!!.setMessage("下载更新包中...请耐心等待！")
                    downloadDlg!!.setCanceledOnTouchOutside(false)
                    downloadDlg!!.setCancelable(false)
                    downloadDlg!!.show()
                    // The update dialog itself is not dismissed here and stays behind the progress
                    // dialog.
                    downloadApk(data.url)
                }
    }

    private fun downloadApk(url: String) {
        // The APK is saved at the root of external storage under a fixed name, so every download
        // uses the same file path.
        val path = Environment.getExternalStorageDirectory().absolutePath + "/"
        val name = "lehihi_union_update.apk"
        // Tagging the request with this activity lets OkGo cancel it by tag.
        OkGo.get<File>(url)
                .tag(this)
                .execute(object : FileCallback(path, name) {
                    override fun onStart(request: Request<File, out Request<*, *>>?) {

                    }

                    // Progress is only logged as current size over total size; the progress dialog
                    // shows no numbers.
                    override fun downloadProgress(progress: Progress?) {
                        LogUtils.d("UPDATA", progress!!.currentSize.toString() + "/" + progress.totalSize)
                    }

                    // The file is checked before installing: a matching package and signature set
                    // leads to installation, anything else gets the file deleted and nothing
                    // installed.
                    override fun onSuccess(response: Response<File>) {
                        val apkPath = path + name
                        if (hasSameSignature(apkPath)) {
                            // The APK is handed over as a FileProvider content Uri, whose
                            // authority must match a provider declared for this app, or
                            // getUriForFile throws.
                            AppUtils.installApp(FileProvider.getUriForFile(this@MainActivity, "com.quavizo.lehihi.union.fileprovider", File(apkPath)))
                        } else {
                            LogUtils.e("UPDATA", "package or signature of downloaded apk does not match")
                            File(apkPath).delete()
                        }
                        // The progress dialog is dismissed on both the install path and the reject
                        // path.
                        downloadDlg!!.dismiss()
                    }

                    override fun onError(response: Response<File>) {
                        // On failure the error is logged, no file is installed and the user is
                        // only released from the progress dialog.
                        LogUtils.e("UPDATA", response.message() + "---" + response.exception.message)
                        downloadDlg!!.dismiss()
                    }
                })
    }

    @Suppress("DEPRECATION")
    private fun hasSameSignature(apkPath: String): Boolean {
        // Any exception while reading either package counts as a mismatch, so a missing or
        // unreadable file yields false.
        return try {
            // Parsing the archive returns null for a file that is not a valid APK, and that is
            // treated as a mismatch.
            val archive = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
            // The archive must declare the same package name as the running app before its
            // signatures are compared.
            if (archive.packageName != packageName) return false
            val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // Missing signature arrays on either side also count as a mismatch.
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            // Signatures are compared as sets, so order does not matter but both sets must be
            // equal and the archive's must be non-empty; for example, an archive signed with {A}
            // matches an installed {A}, while {A, B} against {A} fails.
            archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }
}
