/*
 * Stores the two promotion links in Hawk when the reply is "ok", replacing the earlier values; on
 * failure both keys keep what they held.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.promote.BasePromoteBean
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object PromoteDataSuccessConsumer : Consumer<BasePromoteBean> {
    override fun accept(bean: BasePromoteBean) {
        if (bean.state == "ok") {
            // reglink 为注册链接, reglink2 为下载链接
            Hawk.put(HawkKeys.PROMOTE_REG_URL, bean.data.reglink)
            // Both links are written together, so the stored pair always comes from one reply.
            Hawk.put(HawkKeys.PROMOTE_DOWN_URL, bean.data.reglink2)
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
