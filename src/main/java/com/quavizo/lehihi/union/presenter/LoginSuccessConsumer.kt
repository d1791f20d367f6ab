/*
 * Handles a parsed login response. An "ok" state saves the returned data and the credentials from
 * the constructor's params through Hawk, then posts a success event. Any other state posts the
 * failure event and logs and toasts the server message.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.login.AutoLoginBean
import com.quavizo.lehihi.union.model.bean.login.BaseLoginBean
import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.model.funcParams.LoginParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class LoginSuccessConsumer(private val params: LoginParams) : Consumer<BaseLoginBean>{
        override fun accept(loginBean: BaseLoginBean) {
            if (loginBean.state=="ok"){
                Hawk.put(HawkKeys.login,loginBean.data)
                // The username and password come from the request params, not the response, so
                // they are saved as they were sent.
                Hawk.put(HawkKeys.auto_login, AutoLoginBean(params.username, params.password))
                // This is posted after both Hawk writes, so a subscriber that reads Hawk on this
                // event sees the new values.
                EventBus.getDefault().post(StringEvent("EVENT_LOGIN_SUCCEED"))
            }else{
                EventBus.getDefault().post(StringEvent("EVENT_LOGIN_FAILD"))
                L.e(loginBean.msg)
                toast(loginBean.msg)
            }
        }
}
