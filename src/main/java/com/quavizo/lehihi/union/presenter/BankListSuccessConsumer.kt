/*
 * Handles the bank-list response: on state "ok" it saves the response's bank_list in Hawk under
 * HawkKeys.CASH_BANK_LIST, and on any other state it logs and toasts the server's msg.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.model.bean.cash.BaseCardAddDataBean
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object BankListSuccessConsumer : Consumer<BaseCardAddDataBean> {
    override fun accept(bean: BaseCardAddDataBean) {
        if (bean.state == "ok") {
            Hawk.put(HawkKeys.CASH_BANK_LIST, bean.data?.bank_list)
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
