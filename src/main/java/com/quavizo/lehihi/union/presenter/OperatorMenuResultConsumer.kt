/*
 * Applies a menu-operation reply to params.menuBean: state "ok" flips show and stamps time, and
 * outside adapter calls it also toasts the outcome, saves the bean to App.box and posts a
 * MenuEvent. Any other state logs and toasts t.msg.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.event.MenuEvent
import com.quavizo.lehihi.union.model.bean.FunctionBean
import com.quavizo.lehihi.union.model.bean.function.BaseMenuOperatorBean
import com.quavizo.lehihi.union.model.funcParams.MenuParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class OperatorMenuResultConsumer(private val params: MenuParams) : Consumer<BaseMenuOperatorBean> {
    override fun accept(t: BaseMenuOperatorBean) {
        if (t.state == "ok") {
            params.menuBean.show = !params.menuBean.show
            // HomeFunctionTimeComparator sorts ascending by this field, so the toggled bean now
            // sorts after beans stamped earlier.
            params.menuBean.time = System.currentTimeMillis()
            if (!params.isAdapter) {
                toast("已经" + if (params.menuBean.show) "添加到首页导航区" else "从首页导航区移除")
                App.box
                        .boxFor(FunctionBean::class.java)
                        .put(params.menuBean)
                EventBus.getDefault().post(MenuEvent("menu ok", params.menuBean))
            }
        } else {
            L.e(t.msg)
            toast(t.msg)
        }
    }
}
