/*
 * The callback contract MainPresenter reports to. It has general lifecycle hooks, a loading-dialog
 * pair, two failure paths, and one response method per request kind, each taking its parsed bean.
 * Many responses also take the params, page or type the request was made with, so the implementer
 * can match a reply to the request that produced it.
 */
package com.quavizo.lehihi.union.view

import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.model.bean.BaseShareDataBean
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
import com.quavizo.lehihi.union.model.funcParams.AVDataParams
import com.quavizo.lehihi.union.model.funcParams.DataRechargeParams
import com.quavizo.lehihi.union.model.funcParams.DataRegisterParams
import com.quavizo.lehihi.union.model.funcParams.GameParams
import com.quavizo.lehihi.union.model.funcParams.GameRecommendParams
import com.quavizo.lehihi.union.model.funcParams.MenuParams
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRechargeParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRegisterParams
import com.quavizo.lehihi.union.model.funcParams.ServerDataParams
import com.quavizo.lehihi.union.model.funcParams.ToolsParams

/**
 * The view bound to MainPresenter: loading state, login, errors and the result of each request.
 */
interface MainView {
    fun login()
    fun onComplete()
    fun onData()
    fun loading()
    fun loadComplete()
    /**
     * Receives a thrown exception, unlike failResponse, which receives a code and message.
     */
    fun onError(e: Throwable)

    fun showLoadingDialog()
    fun dissMissLoadingDialog()
    /**
     * Failure reported as an error code with its message.
     */
    fun failResponse(err_code: Int, errMess: String)

    fun mainDataResponse(t: BaseMainBean)
    fun promoteDataResponse(t: BasePromoteBean)
    fun cashDataResponse(t: BaseCashBean)
    /**
     * Several actions (cash, bank and Alipay binding, tools, password, feedback, read) reply with
     * a plain StringBean; only the method called tells them apart.
     */
    fun cashResponse(t: StringBean)
    fun bankListResponse(t: BaseCardAddDataBean)
    fun bindBankResponse(t: StringBean)
    fun bindAlipayResponse(t: StringBean)
    fun cashLogListResponse(t: BaseCashLogBean)
    fun cashDetailResponse(t: BaseCashDetailBean)
    fun menuSyncResponse(t: BaseMenuBean)
    /**
     * The MenuParams of the request are handed back with its reply.
     */
    fun operatorMenuResponse(t: BaseMenuOperatorBean, params: MenuParams)
    fun noticeResponse(t: BaseMessageBean, params: MessageParams)
    /**
     * Notices and messages share BaseMessageBean and MessageParams; which method is called tells
     * the two apart.
     */
    fun messageResponse(t: BaseMessageBean, params: MessageParams)
    /**
     * type is the value the detail request was made with.
     */
    fun noticeDetailResponse(t: BaseNoticeDetailbean, type: Int)
    fun gameListResponse(t: BaseGameDataBean, params: GameParams)
    fun registerDataResponse(t: BaseRegisterDataBean, params: DataRegisterParams)
    fun searchRegisterDataResponse(t: BaseRegisterDataBean, params: SearchDataRegisterParams)
    fun gameGenreResponse(t: BaseGameGenreBean)
    fun rechargeDataResponse(t: BaseRechargeDataBean, params: DataRechargeParams)
    fun searchRechargeDataResponse(t: BaseRechargeDataBean, params: SearchDataRechargeParams)
    /**
     * page is the string the request was made with, passed back alongside the totals.
     */
    fun totalDataResponse(t: BaseTotalDataBean, page: String)
    fun searchTotalDataResponse(t: BaseTotalDataBean, page: String)
    /**
     * fragment is the int the request was made with, returned unchanged.
     */
    fun gameDetailResponse(t: BaseGameDetailDataBean, fragment: Int)
    fun gameRecommendResponse(t: BaseGameRecommendDataBean, params: GameRecommendParams)
    fun serverDataResponse(t: BaseServerDataBean, params: ServerDataParams)
    fun activeVipDataResponse(t: BaseAVDataBean, params: AVDataParams)
    fun avDetailDataResponse(t: BaseAVDetailDataBean, fragment: Int)
    fun toolsDataResponse(t: StringBean, params: ToolsParams)
    /**
     * pwd_type comes from the request, so one callback serves each password kind.
     */
    fun passwordDataResponse(t: StringBean, pwd_type: Int)
    fun feedbackResponse(t: StringBean)
    /**
     * Despite its name, this is a callback like the others and receives the unread-message bean.
     */
    fun getUnReadMessage(t: BaseMessageDataBean)
    fun shareDataResponse(t: BaseShareDataBean)
    /**
     * isAllRead separates a mark-all reply from a single-message one.
     */
    fun readMessageResponse(t: StringBean, isAllRead: Boolean)
}
