/*
 * Sends the app's server requests and keeps a local table of feature entries filled from a bundled
 * JSON asset. Each request method fills a key-sorted TreeMap with an api name and, for most calls,
 * the stored user's tgid and token. It appends a sign from AppUtils.getSignKey, passes the string
 * through Des.encode and posts it as the form field data to the address from the native getUrl.
 * Replies are parsed on an io thread, where a non-zero err_code becomes NetWorkErrorException, and
 * results reach the MainView bound through bindView on the main thread.
 */
package com.quavizo.lehihi.union.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okrx2.adapter.FlowableBody
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.BaseShareDataBean
import com.quavizo.lehihi.union.model.bean.BaseVersionBean
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCardAddDataBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashDetailBean
import com.quavizo.lehihi.union.model.bean.cash.BaseCashLogBean
import com.quavizo.lehihi.union.model.bean.data.BaseRechargeDataBean
import com.quavizo.lehihi.union.model.bean.data.BaseRegisterDataBean
import com.quavizo.lehihi.union.model.bean.data.BaseTotalDataBean
import com.quavizo.lehihi.union.model.bean.function.BaseMenuBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameDetailDataBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameGenreBean
import com.quavizo.lehihi.union.model.bean.game.BaseGameRecommendDataBean
import com.quavizo.lehihi.union.model.bean.main.BaseMainBean
import com.quavizo.lehihi.union.model.bean.message.BaseMessageDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseAVDetailDataBean
import com.quavizo.lehihi.union.model.bean.notice.BaseMessageBean
import com.quavizo.lehihi.union.model.bean.notice.BaseNoticeDetailbean
import com.quavizo.lehihi.union.toApiTimeStr
import com.quavizo.lehihi.union.model.bean.FunctionBean
import com.quavizo.lehihi.union.model.bean.FunctionBean_
import com.quavizo.lehihi.union.model.bean.function.BaseMenuOperatorBean
import com.quavizo.lehihi.union.model.bean.game.BaseServerDataBean
import com.quavizo.lehihi.union.model.bean.login.BaseLoginBean
import com.quavizo.lehihi.union.model.bean.promote.BasePromoteBean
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
import com.quavizo.lehihi.union.model.funcParams.LoginParams
import com.quavizo.lehihi.union.model.funcParams.MenuParams
import com.quavizo.lehihi.union.model.funcParams.MessageParams
import com.quavizo.lehihi.union.model.funcParams.PwdParams
import com.quavizo.lehihi.union.model.funcParams.ReadMessageParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRechargeParams
import com.quavizo.lehihi.union.model.funcParams.SearchDataRegisterParams
import com.quavizo.lehihi.union.model.funcParams.SearchTotalDataParams
import com.quavizo.lehihi.union.model.funcParams.ServerDataParams
import com.quavizo.lehihi.union.model.funcParams.ToolsParams
import com.quavizo.lehihi.union.model.funcParams.TotalDataParams
import com.quavizo.lehihi.union.net.AppUtils
import com.quavizo.lehihi.union.net.Des
import com.quavizo.lehihi.union.ui.activity.MainActivity
import com.quavizo.lehihi.union.utils.UserUtils
import com.quavizo.lehihi.union.utils.log.L
import com.quavizo.lehihi.union.view.MainView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import java.io.IOException
import java.util.TreeMap

/**
 * A singleton, so all screens share one bound view and one feature table; a reply goes to
 * whichever view is bound when it arrives, not to the view that started the request.
 */
object MainPresenter {
    /**
     * Every result and error callback reads this through ?. at delivery time, so replies that
     * arrive after unBind are dropped without error.
     */
    var mView: MainView? = null

    /**
     * Runs on first access to MainPresenter, so the native library is loaded before any request
     * can call getUrl; if the library cannot be loaded, System.loadLibrary throws and the object
     * fails to initialise.
     */
    init {
        System.loadLibrary("native-lib")
    }

    /**
     * Replaces any earlier view; loading dialogs, results and login prompts from requests still in
     * flight will go to this new view.
     */
    fun bindView(mView: MainView) {
        this.mView = mView
    }

    /**
     * After this, request methods still send their calls, but results, errors and login prompts
     * have no receiver.
     */
    fun unBind() {
        this.mView = null
    }

    /**
     * Reloads the feature table from funcState.json only when the version number saved in Hawk is
     * below HawkKeys.FUNCTION_JSON_VERSION_CODE, so user changes to the table survive restarts
     * until that constant is raised.
     */
    fun updateFunctions() {
        // Hawk returns the default 0 when nothing was stored, so on a first run any positive
        // FUNCTION_JSON_VERSION_CODE triggers the reload.
        val version = Hawk.get(HawkKeys.function_json_version, 0)
        if(version < HawkKeys.FUNCTION_JSON_VERSION_CODE){
            val funcBox = App.box.boxFor(FunctionBean::class.java)
            // Existing rows are cleared before the asset is read, so if the read then fails the
            // table is left empty; the later lazy loaders see an empty table and retry from the
            // asset.
            funcBox.removeAll()

            try {
                val open = App.context.assets.open("funcState.json")
                // The buffer is sized from available() and filled by a single read call, so the
                // whole asset is taken as one UTF-8 string before parsing.
                val available = open.available()
                val buffer = ByteArray(available)
                open.read(buffer)
                open.close()
                val json = String(buffer, charset("utf-8"))
                L.json(json)
                // The anonymous TypeToken subclass keeps the generic type
                // MutableList<FunctionBean> at runtime, so Gson builds FunctionBean items rather
                // than plain maps.
                val functionBeans = Gson().fromJson<MutableList<FunctionBean>>(json, object : TypeToken<MutableList<FunctionBean>>() {

                }.type)
                funcBox.put(functionBeans)
                // The new version is saved only after put succeeds; an IOException skips this
                // line, leaving the old number so the next call tries the reload again.
                Hawk.put(HawkKeys.function_json_version,HawkKeys.FUNCTION_JSON_VERSION_CODE)
            } catch (e: IOException) {
                // Only IOException is caught here; a malformed asset makes Gson throw a parse
                // exception that reaches the caller.
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike updateFunctions this ignores the stored version: it always clears the table, then
     * refills it from funcState.json and returns the parsed list. It returns null when the asset
     * cannot be read, and the table is then empty.
     */
    fun processFunctions(): MutableList<FunctionBean>? {
        var functionBeans: MutableList<FunctionBean>? = null
        val funcBox = App.box.boxFor(FunctionBean::class.java)
        try {
            // Clearing comes first inside the try, so an IOException from opening the asset leaves
            // the table empty and functionBeans null.
            funcBox.removeAll()

            val open = App.context.assets.open("funcState.json")
            val available = open.available()
            val buffer = ByteArray(available)
            open.read(buffer)
            open.close()

            val json = String(buffer, charset("utf-8"))

            functionBeans = Gson().fromJson<MutableList<FunctionBean>>(json, object : TypeToken<MutableList<FunctionBean>>() {}.type)
            funcBox.put(functionBeans)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Returns the list as parsed, not a fresh read of the box; callers that need stored ids
        // should read from the box afterwards.
        return functionBeans
    }

    /**
     * Gives every stored feature entry, loading the asset first when the table is empty, for
     * example after clearMenu.
     */
    fun getSubAppFunctions(): MutableList<FunctionBean>? {
        val funcBox = App.box.boxFor(FunctionBean::class.java)
        // funcBox.all is read here and again on return, so the list handed back reflects any rows
        // the refill just added.
        if (funcBox.all.isEmpty()) {
            processFunctions()
        }
        return funcBox.all
    }

    /**
     * Gives only the entries whose show flag is true, in ascending sort order, loading the asset
     * first if the table is empty.
     */
    fun processHomeFunctions(): List<FunctionBean>? {
        val funcBox = App.box.boxFor(FunctionBean::class.java)
        if (funcBox.all.isEmpty()) {
            processFunctions()
        }
        // The comparator subtracts sort values, so entries with sort 3, 1, 2 come back as 1, 2, 3;
        // equal values compare as 0 and keep no defined order between them.
        return funcBox.query().equal(FunctionBean_.show, true).sort { lhs, rhs -> lhs.sort - rhs.sort }.build().find()
    }


    /**
     * Reports whether the feature with this id is marked to show; an id with no row gives false
     * rather than an error.
     */
    fun checkFunctions(id: Long): Boolean {
        val funcBox = App.box.boxFor(FunctionBean::class.java)
        if (funcBox.all.isEmpty()) {
            processFunctions()
        }
        val functionBeans = funcBox.query().equal(FunctionBean_.id, id).build().find()
        // Only the first match is read; ids are expected to be unique, and any duplicate rows
        // after the first are ignored.
        return if (functionBeans.isNotEmpty()) {
            functionBeans[0].show
        } else false
    }

    /**
     * Looks up the entry by id and, if found, asks the server to act on it through operatorMenu;
     * the local row is not changed here, and any change is left to operatorMenuResponse in the
     * view.
     */
    fun addFunctions(id: Long): Boolean {
        val funcBox = App.box.boxFor(FunctionBean::class.java)
        if (funcBox.all.isEmpty()) {
            processFunctions()
        }
        val functionBeans = funcBox.query().equal(FunctionBean_.id, id).build().find()
        if (functionBeans.isNotEmpty()) {
            //调用服务器接口
            operatorMenu(MenuParams(functionBeans[0]))
            // true only means a row was found and the request was started; the server reply, or a
            // login prompt when the user is logged out, arrives later through the view.
            return true

        }
        return false
    }

    //APP 登录
    fun login(params: LoginParams) {
        // TreeMap keeps keys sorted, so this map is walked as api, password, tgid whatever order
        // the keys are put in; getSignKey and mapToString both see that order.
        val maps = TreeMap<String, Any>()
        maps["api"] = "login"
        maps["tgid"] = params.username
        maps["password"] = params.password

        // The sign is worked out over the map before it is turned into a string, and then added
        // last as &sign=..., so it is not itself part of its own input.
        val sign = AppUtils.getSignKey(maps)
        var params1 = AppUtils.mapToString(maps)
        params1 += "&sign=$sign"

        // The whole query string, sign included, is encoded into one value and sent as the single
        // form field data; the server gets no plain fields.
        val tParams = Des.encode(params1)

        // No login check here, since this call is what obtains the tgid and token that every other
        // logged-in request reads from UserUtils.
        OkGo.post<String>(getUrl())
                .params("data", tParams)
                .converter(StringConvert())
                .adapt(FlowableBody())
                .map { s ->

                    // Unlike the other calls, login does not pre-check err_code in the map step.
                    // The whole body is parsed as a BaseLoginBean, and its err_code is tested on
                    // the main thread. The login screen has no bound view, so the result goes to
                    // the login consumers, which store the user or report the server's message.
                    Gson().fromJson<BaseLoginBean>(s, BaseLoginBean::class.java)
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mView?.showLoadingDialog() }
                .doOnComplete { mView?.dissMissLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->

            if (t.err_code == 0) {
                // A new success consumer is built per call so it carries the entered params
                // alongside the parsed reply.
                LoginSuccessConsumer(params).accept(t)
            } else {
                // A non-zero err_code is wrapped as NetWorkErrorException with the code as text
                // and the server's errMess, then handled like a network error.
                LoginErrorConsumer.accept(NetWorkErrorException("" + t.err_code, t.errMess))
            }

        }) { throwable ->
            // 默认的错误
            LoginErrorConsumer.accept(throwable)
        }
    }

    /**
     * Loads the home screen data; when no user is logged in, no request is sent and the bound view
     * is asked to log in instead.
     */
    fun mainData() {
        if (UserUtils.checkLogin()) {
            // The !! relies on checkLogin having just returned true; getUser returning null there
            // would throw a NullPointerException.
            val userBean = UserUtils.getUser()!!

            // Sorted keys here are api, tgid, token, and the same three open most of the logged-in
            // requests below.
            val maps = TreeMap<String, Any>()
            maps["api"] = "index_data"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            val sign = AppUtils.getSignKey(maps)

            var params = AppUtils.mapToString(maps)
            params += "&sign=$sign"

            val tParams = Des.encode(params)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        // Defaults stand in for missing fields: a reply such as {"data":{}} with
                        // no err_code keeps -1 and the fallback text, so it is treated as a
                        // failure, not a success.
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            // getInt throws JSONException when err_code cannot be read as a
                            // number, and the constructor above throws the same for a body that is
                            // not JSON; both end in the error consumer.
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        // Only err_code 0 leads to full Gson parsing; a reply
                        // {"err_code":3,"errMess":"x"} becomes NetWorkErrorException("3", "x") and
                        // reaches failResponse.
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseMainBean>(s, BaseMainBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> processFunctions()
                        // Runs on the io thread after a successful reply and before delivery, so
                        // every successful home load resets the feature table from the asset,
                        // dropping local changes to it.
                        t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.mainDataResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            // The null check makes the logged-out path do nothing when no view is bound.
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //推广数据接口
    fun promoteData() {
        // Fetches the promotion link data.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            // Sends only api, tgid and token; the map is sorted in the same api, tgid, token order
            // as mainData.
            val maps = TreeMap<String, Any>()
            maps["api"] = "reglink"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token

            val sign = AppUtils.getSignKey(maps)
            var params = AppUtils.mapToString(maps)
            params += "&sign=$sign"

            val tParams = Des.encode(params)

            // doOnSubscribe comes after subscribeOn in the chain, so the loading dialog is
            // requested on the thread that called this method, before the io work starts.
            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BasePromoteBean>(s, BasePromoteBean::class.java)
                        } else {
                            // The thrown exception carries the code as a string, so ErrorUtils
                            // later reads the code from this exception for failResponse.
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t ->

                        t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t -> mView?.promoteDataResponse(t) }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //获取提现提现界面数据
    fun cashData() {
        // Loads the withdrawal screen data with the user's tgid and token only; the parsed
        // BaseCashBean goes to cashDataResponse.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "return_cash"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token

            val sign = AppUtils.getSignKey(maps)
            var params = AppUtils.mapToString(maps)
            params += "&sign=$sign"

            val tParams = Des.encode(params)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }

                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseCashBean>(s, BaseCashBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t ->

                        t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.cashDataResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //提交提现请求
    fun cash(params: CashParams) {
        // Submits a withdrawal of cash_num to the bound account bindbank_id, confirmed with pwd;
        // the reply is parsed as a StringBean.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "return_cash_do"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            // With the extra keys the signed order becomes api, bindbank_id, cash_num, pwd, tgid,
            // token, because TreeMap sorts by key name and not by when each key was added.
            maps["pwd"] = params.pwd
            maps["cash_num"] = params.cash_num
            maps["bindbank_id"] = params.bindbank_id

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"

            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<StringBean>(s, StringBean::class.java)
                        } else {
                            // A server refusal, such as a wrong password, arrives here as a
                            // non-zero err_code and goes to failResponse, not cashResponse.
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.cashResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    //获取银行账号列表
    fun bankList() {
        // Lists the user's bound accounts; the same api name bindbank is used here for listing,
        // and bindbank_do for adding.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "bindbank"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token

            val sign = AppUtils.getSignKey(maps)
            var params = AppUtils.mapToString(maps)
            params += "&sign=$sign"

            val tParams = Des.encode(params)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseCardAddDataBean>(s, BaseCardAddDataBean::class.java)
                        } else {
                            // Any non-zero code, including the -1 default for a reply without
                            // err_code, ends here and in failResponse.
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.bankListResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    //绑定银行卡
    fun bindBank(params: BindBankParams) {
        // Binds a bank card with account1, account2, realname, mobile and kaihuhang next to the
        // usual tgid and token.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "bindbank_do"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["bank_id"] = params.bank_id
            maps["account1"] = params.account1
            maps["account2"] = params.account2
            maps["realname"] = params.realname
            maps["mobile"] = params.mobile
            maps["kaihuhang"] = params.kaihuhang

            // The sign input holds every field in key order: account1, account2, api, bank_id,
            // kaihuhang, mobile, realname, tgid, token.
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"

            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<StringBean>(s, StringBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.bindBankResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //绑定支付宝
    fun bindAliPay(params: BindAliPayParams) {
        // Posts to the same api name bindbank_do as bindBank, with the same fields except
        // kaihuhang, and sends the reply to bindAlipayResponse instead of bindBankResponse.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "bindbank_do"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["bank_id"] = params.bank_id
            maps["account1"] = params.account1
            maps["account2"] = params.account2
            maps["realname"] = params.realname
            maps["mobile"] = params.mobile

            // Without kaihuhang the signed order is account1, account2, api, bank_id, mobile,
            // realname, tgid, token.
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"

            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<StringBean>(s, StringBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.bindAlipayResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //提现记录
    fun cashLogList() {
        // Fetches the withdrawal history with no paging keys, so the whole list comes from the
        // server's one reply.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "returncash_log"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            val sign = AppUtils.getSignKey(maps)
            var params = AppUtils.mapToString(maps)
            params += "&sign=$sign"

            val tParams = Des.encode(params)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        // The success check looks only at err_code; an empty history with code 0
                        // still parses and reaches cashLogListResponse.
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseCashLogBean>(s, BaseCashLogBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.cashLogListResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    //提现记录详情
    fun cashDetail(params: CashDetailParams) {
        // Fetches one withdrawal record by params.id; the sorted keys are api, id, tgid, token.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "returncash_view"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["id"] = params.id

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"

            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseCashDetailBean>(s, BaseCashDetailBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.cashDetailResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //菜单数据同步
    fun menuSync() {
        // Fetches the server's menu list and passes the parsed BaseMenuBean to menuSyncResponse;
        // this method does not write to the local feature table itself.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "menu_list"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token

            val sign = AppUtils.getSignKey(maps)
            var params = AppUtils.mapToString(maps)
            params += "&sign=$sign"
            val tParams = Des.encode(params)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseMenuBean>(s, BaseMenuBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t ->
                        t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.menuSyncResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    /**
     * Sends the id of one feature entry to the server; addFunctions calls this, and params goes
     * back to operatorMenuResponse so the view knows which entry the reply belongs to.
     */
    fun operatorMenu(params: MenuParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "menu_deal"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            // The id is sent as text, so an entry with id 12 goes out as menu_id=12 in the signed
            // string.
            maps["menu_id"] = params.menuBean.id.toString()

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseMenuOperatorBean>(s, BaseMenuOperatorBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t ->
                        t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.operatorMenuResponse(t, params)

                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    /**
     * Requests one page of the notice list with typeid 0; messageList makes the same call with
     * typeid 1.
     */
    fun tipList(params: MessageParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "notice_list"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            // Page size is fixed at 15; params.page chooses the page and is sent as text.
            maps["typeid"] = "0"
            maps["page"] = params.page.toString()
            maps["pagecount"] = "15"

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseMessageBean>(s, BaseMessageBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.noticeResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    //消息列表
    fun messageList(params: MessageParams) {
        // Same api as tipList but typeid 1, and the reply goes to messageResponse instead of
        // noticeResponse.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "notice_list"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["typeid"] = "1"
            maps["page"] = params.page.toString()
            maps["pagecount"] = "15"

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseMessageBean>(s, BaseMessageBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.messageResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    /**
     * Fetches one news item by id; type is not sent and is only passed back to
     * noticeDetailResponse so the view can choose how to show it.
     */
    fun noticeDetail(id: String, type: Int) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "news_view"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["id"] = id

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseNoticeDetailbean>(s, BaseNoticeDetailbean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.noticeDetailResponse(t, type)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //游戏列表
    fun gameList(params: GameParams) {
        // Requests one page of games; a non-empty game name sends a name search only, while an
        // empty one sends the filter keys, leaving out each filter that is at its default.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "gamelist"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount

            // When a name is given, client_type and every range and type filter are left out, so a
            // name search ignores the filter settings.
            if (params.gamename.isNotEmpty()) {
                maps["gamename"] = params.gamename
            } else {
                maps["client_type"] = params.client_type

                // The full range 0 to 10 sends no discount keys; a range of 0 to 8 sends
                // min_discount=0 and max_discount=8. Both ends are sent together or not at all.
                if (params.min_discount == "0" && params.max_discount == "10") {
                } else {
                    maps["min_discount"] = params.min_discount
                    maps["max_discount"] = params.max_discount
                }
                // The same rule for rate: 0 to 100 means no rate filter, while 0 to 50 sends both
                // min_rate and max_rate.
                if (params.min_rate == "0" && params.max_rate == "100") {
                } else {
                    maps["min_rate"] = params.min_rate
                    maps["max_rate"] = params.max_rate
                }
                // "-1" stands for no genre chosen; any other id, such as "4", is sent as genre_id.
                if (params.genre_id != "-1") {
                    maps["genre_id"] = params.genre_id
                }
                if (params.game_type != "0") {
                    maps["game_type"] = params.game_type
                }
                // gh_forbid is an Int and goes out only when it is not 0, then as its decimal
                // text.
                if (params.gh_forbid != 0) {
                    maps["gh_forbid"] = params.gh_forbid.toString()
                }
            }
            // the session token is kept out of the log
            L.e("map : ${maps.filterKeys { it != "token" }}")
            // The sign is worked out from the map after all optional keys are settled, so adding
            // or removing a filter also changes the sign.
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseGameDataBean>(s, BaseGameDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.gameListResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    /**
     * Fetches one page of registration records; dates go out only for datetype "5", and
     * device_from only when it is not 0.
     */
    fun registerData(params: DataRegisterParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "reglist"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount
            maps["datetype"] = params.datetype
            // Only datetype "5" sends begintime and endtime, each formatted by toApiTimeStr; other
            // datetype values leave the date range to the server.
            if (params.datetype == "5") {
                maps["begintime"] = params.beginTime.toApiTimeStr()
                maps["endtime"] = params.endTime.toApiTimeStr()
            }
            // device_from 0 leaves out the device filter; any other value is sent as its decimal
            // text.
            if (params.device_from != 0) {
                maps["device_from"] = params.device_from.toString()
            }

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseRegisterDataBean>(s, BaseRegisterDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.registerDataResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    /**
     * A search over the same reglist api that always sends the date range, and adds s_tgid and
     * username only when each is non-empty.
     */
    fun searchRegisterData(params: SearchDataRegisterParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "reglist"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount
            maps["datetype"] = params.datetype
            maps["begintime"] = params.beginTime.toApiTimeStr()
            maps["endtime"] = params.endTime.toApiTimeStr()
            if (params.tgid.isNotEmpty()) {
                // The searched tgid goes under s_tgid because the key tgid already holds the
                // logged-in user's own id.
                maps["s_tgid"] = params.tgid
            }
            if (params.username.isNotEmpty()) {
                maps["username"] = params.username
            }
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseRegisterDataBean>(s, BaseRegisterDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.searchRegisterDataResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    /**
     * Loads the list of game genres without login or user fields; the map holds only the api key
     * before signing.
     */
    fun gameGenreData() {
        val maps = TreeMap<String, Any>()
        maps["api"] = "getGenrelist"

        val sign = AppUtils.getSignKey(maps)
        var params = AppUtils.mapToString(maps)
        params += "&sign=$sign"
        val tParams = Des.encode(params)

        OkGo.post<String>(getUrl())
                .params("data", tParams)
                .converter(StringConvert())
                .adapt(FlowableBody())
                .map { s ->
                    val jsonObject = JSONObject(s)
                    var errCode = -1
                    var errMess = "解析失败!"
                    if (jsonObject.has("err_code")) {
                        errCode = jsonObject.getInt("err_code")
                    }
                    if (jsonObject.has("errMess")) {
                        errMess = jsonObject.getString("errMess")
                    }
                    // A non-zero err_code still ends in failResponse, although this call needs no
                    // login.
                    if (errCode == 0) {
                        //解析成功
                        Gson().fromJson<BaseGameGenreBean>(s, BaseGameGenreBean::class.java)
                    } else {
                        throw NetWorkErrorException("" + (errCode), errMess)
                    }
                }
                .map { t -> t }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mView?.showLoadingDialog() }
                .doOnComplete { mView?.dissMissLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView?.gameGenreResponse(t)
                }) { throwable ->
                    // 默认的错误
                    mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                }
    }


    /**
     * Fetches one page of payment records; dates go out only for datetype "5", and game_type only
     * when it is not 0.
     */
    fun rechargeData(params: DataRechargeParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "paylist"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount
            maps["datetype"] = params.datetype
            if (params.datetype == "5") {
                maps["begintime"] = params.beginTime.toApiTimeStr()
                maps["endtime"] = params.endTime.toApiTimeStr()
            }
            // game_type is an Int here, unlike the String game_type in gameList; 0 leaves it out,
            // and 2 sends game_type=2.
            if (params.game_type != 0) {
                maps["game_type"] = params.game_type.toString()
            }

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功

                            Gson().fromJson<BaseRechargeDataBean>(s, BaseRechargeDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.rechargeDataResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    /**
     * Payment search always uses datetype "5" with both dates, adding s_tgid, username and
     * gamename only when each is non-empty.
     */
    fun searchRechargeData(params: SearchDataRechargeParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "paylist"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount
            // The date type is fixed rather than read from params, so the given begin and end
            // times are always sent.
            maps["datetype"] = "5"
            maps["begintime"] = params.beginTime.toApiTimeStr()
            maps["endtime"] = params.endTime.toApiTimeStr()
            if (params.tgid.isNotEmpty()) {
                maps["s_tgid"] = params.tgid
            }
            if (params.username.isNotEmpty()) {
                maps["username"] = params.username
            }
            if (params.gamename.isNotEmpty()) {
                maps["gamename"] = params.gamename
            }
            // the session token is kept out of the log
            L.e(maps.filterKeys { it != "token" }.toString())
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseRechargeDataBean>(s, BaseRechargeDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.searchRechargeDataResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    /**
     * Fetches one page of summary figures for the chosen datetype; only the page number goes back
     * to totalDataResponse with the reply.
     */
    fun totalData(params: TotalDataParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "data_summary"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount
            maps["datetype"] = params.datetype

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseTotalDataBean>(s, BaseTotalDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.totalDataResponse(t, params.page)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    /**
     * Summary search that always sends s_tgid, even when params.tgid is empty, unlike the register
     * and payment searches.
     */
    fun searchTotalData(params: SearchTotalDataParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "data_summary"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["page"] = params.page
            maps["pagecount"] = params.pagecount
            maps["datetype"] = params.datetype
            // No isNotEmpty check here, so an empty tgid goes out as an empty s_tgid value and is
            // part of the signed string.
            maps["s_tgid"] = params.tgid
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseTotalDataBean>(s, BaseTotalDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.searchTotalDataResponse(t, params.page)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    /**
     * Loads one game's details. params.fragment is not sent and is only echoed to the view.
     */
    fun gameDetail(params: GameDetailParams) {
        // The game id is the only field sent beyond api, tgid and token; the reply is parsed as
        // BaseGameDetailDataBean.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "gameinfo"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["gameid"] = params.gameId

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        // L.handleJSONData receives the raw body only after the code check passes,
                        // so failed replies are not passed to it.
                        if (errCode == 0) {
                            //解析成功
                            L.handleJSONData(s)
                            Gson().fromJson<BaseGameDetailDataBean>(s, BaseGameDetailDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.gameDetailResponse(t, params.fragment)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    /**
     * Fetches a ranking list for one game type and sort type, both converted to text before
     * signing.
     */
    fun gameRecommend(params: GameRecommendParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "ranking"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            // game_type and sort_type are always sent, including 0 values, unlike the optional
            // keys in gameList.
            maps["game_type"] = params.gameType.toString()
            maps["sort_type"] = params.sortType.toString()
            // the session token is kept out of the log
            L.e(maps.filterKeys { it != "token" }.toString())
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseGameRecommendDataBean>(s, BaseGameRecommendDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.gameRecommendResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //获取开服列表
    fun serverDatas(params: ServerDataParams) {
        // Requests one page of the server list for a game type and time window; every paging and
        // filter value is sent, each as text.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "serverlist"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["game_type"] = params.gameType.toString()
            maps["time_type"] = params.timeType.toString()
            maps["page"] = params.page.toString()
            maps["pagecount"] = params.pageCount.toString()

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseServerDataBean>(s, BaseServerDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.serverDataResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //大额返利数据接口
    fun activeVipData(params: AVDataParams) {
        // Loads rebate notices without login; an empty game name sends 15 per page with
        // params.gameType, while a name search sends 30 per page with game_type "0".
        val maps = TreeMap<String, Any>()
        maps["api"] = "newslist"
        maps["typeid"] = params.typeId.toString()
        // For example page 2 with no name sends page=2, pagecount=15 and the chosen game_type;
        // with a name it sends page=2, pagecount=30, the name and game_type=0.
        if (params.gameName.isEmpty()) {
            maps["pagecount"] = "15"
            maps["page"] = params.page.toString()
            maps["game_type"] = params.gameType.toString()
        } else {
            maps["pagecount"] = "30"
            maps["page"] = params.page.toString()
            maps["gamename"] = params.gameName
            maps["game_type"] = "0"
        }


        val sign = AppUtils.getSignKey(maps)
        var params1 = AppUtils.mapToString(maps)
        params1 += "&sign=$sign"
        val tParams = Des.encode(params1)

        OkGo.post<String>(getUrl())
                .params("data", tParams)
                .converter(StringConvert())
                .adapt(FlowableBody())
                .map { s ->
                    val jsonObject = JSONObject(s)
                    var errCode = -1
                    var errMess = "解析失败!"
                    if (jsonObject.has("err_code")) {
                        errCode = jsonObject.getInt("err_code")
                    }
                    if (jsonObject.has("errMess")) {
                        errMess = jsonObject.getString("errMess")
                    }
                    if (errCode == 0) {
                        //解析成功
                        Gson().fromJson<BaseAVDataBean>(s, BaseAVDataBean::class.java)
                    } else {
                        throw NetWorkErrorException("" + (errCode), errMess)
                    }
                }
                .map { t ->

                    t }

                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mView?.showLoadingDialog() }
                .doOnComplete { mView?.dissMissLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView?.activeVipDataResponse(t, params)

                }) { throwable ->
                    // 默认的错误
                    mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                }
    }


    //大额返利详情数据接口
    fun avDetailData(params: AVDetailParams) {

        // Loads one large-rebate notice by id without login. params.fragment is only echoed to the
        // view.
        val maps = TreeMap<String, Any>()
        // The map holds only api and id, so the signed string is api first and then id.
        maps["api"] = "bt_newsview"
        maps["id"] = params.id.toString()


        val sign = AppUtils.getSignKey(maps)
        var params1 = AppUtils.mapToString(maps)
        params1 += "&sign=$sign"
        val tParams = Des.encode(params1)

        OkGo.post<String>(getUrl())
                .params("data", tParams)
                .converter(StringConvert())
                .adapt(FlowableBody())
                .map { s ->
                    val jsonObject = JSONObject(s)
                    var errCode = -1
                    var errMess = "解析失败!"
                    if (jsonObject.has("err_code")) {
                        errCode = jsonObject.getInt("err_code")
                    }
                    if (jsonObject.has("errMess")) {
                        errMess = jsonObject.getString("errMess")
                    }
                    if (errCode == 0) {
                        //解析成功
                        Gson().fromJson<BaseAVDetailDataBean>(s, BaseAVDetailDataBean::class.java)
                    } else {
                        throw NetWorkErrorException("" + (errCode), errMess)
                    }
                }
                .map { t -> t }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mView?.showLoadingDialog() }
                .doOnComplete { mView?.dissMissLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView?.avDetailDataResponse(t, params.fragment)
                }) { throwable ->
                    // 默认的错误
                    mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                }
    }


    /**
     * Saves the user's tool settings; default_block is always sent, and close_share 0 is replaced
     * by "2" before sending.
     */
    fun toolsData(params: ToolsParams) {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "managebt"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["default_block"] = params.default_block.toString()
            // A close_share of 0 goes out as close_share=2; 1 goes out as 1, so the server never
            // receives a 0 from this method.
            if (params.close_share == 0) {
                maps["close_share"] = "2"
            } else {
                maps["close_share"] = params.close_share.toString()
            }


            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<StringBean>(s, StringBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.toolsDataResponse(t, params)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    //密码操作
    fun passwordData(params: PwdParams) {
        // One api serves several password actions, chosen by pwd_type; field1 to field3 are sent
        // unchanged, and their meaning depends on that type.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "manage_pwd"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            // pwd_type is also passed back to passwordDataResponse so the view can tell which
            // action the reply answers.
            maps["pwd_type"] = params.pwd_type.toString()
            maps["field1"] = params.field1
            maps["field2"] = params.field2
            maps["field3"] = params.field3

            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<StringBean>(s, StringBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.passwordDataResponse(t, params.pwd_type)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    //反馈接口
    fun feedbackData(params: FeedBackParams) {
        // Sends user feedback with a type id, the text and a contact value; the sorted keys are
        // api, contact, content, tgid, token, typeid.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "suggestion_do"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            maps["typeid"] = params.typeid.toString()
            maps["content"] = params.content
            maps["contact"] = params.contact
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<StringBean>(s, StringBean::class.java)
                        } else {
                            // errCode.toString() gives the same text as the "" + errCode used
                            // elsewhere, so ErrorUtils sees the same code format.
                            throw NetWorkErrorException(errCode.toString(), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.feedbackResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    //获取所有未读消息
    fun getUnReadMessage() {
        // Asks for the unread message data with only tgid and token, and hands the parsed
        // BaseMessageDataBean to the view's getUnReadMessage.
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "getMessage"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseMessageDataBean>(s, BaseMessageDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { mView?.showLoadingDialog() }
                    .doOnComplete { mView?.dissMissLoadingDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.getUnReadMessage(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }

    /**
     * Loads the data for the share screen with only tgid and token; the reply is parsed as
     * BaseShareDataBean.
     */
    fun shareData() {
        if (UserUtils.checkLogin()) {
            val userBean = UserUtils.getUser()!!
            val maps = TreeMap<String, Any>()
            maps["api"] = "share_view"
            maps["tgid"] = userBean.tgid
            maps["token"] = userBean.user_token
            val sign = AppUtils.getSignKey(maps)
            var params1 = AppUtils.mapToString(maps)
            params1 += "&sign=$sign"
            val tParams = Des.encode(params1)

            OkGo.post<String>(getUrl())
                    .params("data", tParams)
                    .converter(StringConvert())
                    .adapt(FlowableBody())
                    .map { s ->
                        val jsonObject = JSONObject(s)
                        var errCode = -1
                        var errMess = "解析失败!"
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject.getInt("err_code")
                        }
                        if (jsonObject.has("errMess")) {
                            errMess = jsonObject.getString("errMess")
                        }
                        if (errCode == 0) {
                            //解析成功
                            Gson().fromJson<BaseShareDataBean>(s, BaseShareDataBean::class.java)
                        } else {
                            throw NetWorkErrorException("" + (errCode), errMess)
                        }
                    }
                    .map { t -> t }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        mView?.showLoadingDialog()
                    }
                    .doOnComplete {
                        mView?.dissMissLoadingDialog()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView?.shareDataResponse(t)
                    }) { throwable ->
                        // 默认的错误
                        mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                    }
        } else {
            if (mView != null) {
                mView!!.login()
            }
        }
    }


    // 更新版本
    fun update(act: MainActivity) {
        // Checks for a newer app version without login or a bound view; the reply goes straight to
        // the given activity through updateResponse.
        val maps = TreeMap<String, Any>()
        maps["api"] = "api_version"
        val sign = AppUtils.getSignKey(maps)
        var params1 = AppUtils.mapToString(maps)
        params1 += "&sign=$sign"
        val tParams = Des.encode(params1)

        // The loading hooks are empty and the error consumer does nothing, so a failed check shows
        // nothing to the user, and on success only t.data is handed on.
        OkGo.post<String>(getUrl())
                .params("data", tParams)
                .converter(StringConvert())
                .adapt(FlowableBody())
                .map { s ->
                    val jsonObject = JSONObject(s)
                    var errCode = -1
                    var errMess = "解析失败!"
                    if (jsonObject.has("err_code")) {
                        errCode = jsonObject.getInt("err_code")
                    }
                    if (jsonObject.has("errMess")) {
                        errMess = jsonObject.getString("errMess")
                    }
                    if (errCode == 0) {
                        //解析成功
                        Gson().fromJson<BaseVersionBean>(s, BaseVersionBean::class.java)
                    } else {
                        // The exception still ends the stream, but the empty error consumer drops
                        // it without any message.
                        throw NetWorkErrorException(errCode.toString(), errMess)
                    }
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .doOnComplete { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    act.updateResponse(t.data)
                }) { }
    }

    /**
     * Marks all messages, or the messages in params.ids, as read. With neither, nothing is sent.
     */
    fun readMessage(params: ReadMessageParams) {
        // With isAllRead false and no ids, the method returns without a login check or a request.
        if (params.isAllRead || params.ids.isNotEmpty()) {
            if (UserUtils.checkLogin()) {
                val userBean = UserUtils.getUser()!!
                val maps = TreeMap<String, Any>()
                maps["api"] = "usersave_do"
                maps["tgid"] = userBean.tgid
                maps["token"] = userBean.user_token
                // Exactly one of the two keys is sent: id_str holding params.ids for chosen
                // messages, or typeid 1 to mark all as read.
                if (!params.isAllRead) {
                    maps["id_str"] = params.ids
                } else {
                    maps["typeid"] = "1"
                }
                val sign = AppUtils.getSignKey(maps)
                var params1 = AppUtils.mapToString(maps)
                params1 += "&sign=$sign"
                val tParams = Des.encode(params1)

                OkGo.post<String>(getUrl())
                        .params("data", tParams)
                        .converter(StringConvert())
                        .adapt(FlowableBody())
                        .map { s ->
                            val jsonObject = JSONObject(s)
                            var errCode = -1
                            var errMess = "解析失败!"
                            if (jsonObject.has("err_code")) {
                                errCode = jsonObject.getInt("err_code")
                            }
                            if (jsonObject.has("errMess")) {
                                errMess = jsonObject.getString("errMess")
                            }
                            if (errCode == 0) {
                                //解析成功
                                Gson().fromJson<StringBean>(s, StringBean::class.java)
                            } else {
                                throw NetWorkErrorException("" + (errCode), errMess)
                            }
                        }
                        .map { t -> t }
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe { mView?.showLoadingDialog() }
                        .doOnComplete { mView?.dissMissLoadingDialog() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ t ->
                            mView?.readMessageResponse(t, params.isAllRead)
                        }) { throwable ->
                            // 默认的错误
                            mView?.failResponse(ErrorUtils.getErrCode(throwable), errMess = ErrorUtils.getErrMessage(throwable))
                        }
            } else {
                if (mView != null) {
                    mView!!.login()
                }
            }
        }
    }

    /**
     * Empties the local feature table; the next getSubAppFunctions, processHomeFunctions,
     * checkFunctions or addFunctions call finds it empty and reloads it from the asset.
     */
    fun clearMenu() {
        val box = App.box.boxFor(FunctionBean::class.java)
        box.removeAll()
    }


    /**
     * Supplied by the library loaded in init; every request in this object posts to the address it
     * returns, and the api key in the encoded data chooses the operation.
     */
    external fun getUrl(): String
}
