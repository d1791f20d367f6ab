/*
 * Handles the reply to a tools settings request. On "ok", only a share request notifies anyone,
 * and other settings finish silently. Failures are logged and toasted whatever the setting.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.model.bean.StringBean
import com.quavizo.lehihi.union.model.funcParams.ToolsParams
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class ToolsDataSuccessConsumer(private val params: ToolsParams) : Consumer<StringBean> {
    override fun accept(bean: StringBean) {
        if (bean.state == "ok") {
            // Only the share switch waits for the reply; ToolsFragment flips it on "tools".
            if (params.isShare) {
                EventBus.getDefault().post(StringEvent("tools"))
            }
        } else {
            // A failed share request posts no event, so the switch is not flipped.
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
