/*
 * Reports the feedback submission outcome: state "ok" shows a fixed success toast, and any other
 * state logs and toasts the server's msg.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object FeedbackDataSuccessConsumer : Consumer<StringBean> {
    override fun accept(bean: StringBean) {
        if (bean.state == "ok") {
            toast("反馈成功！")
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
