/*
 * Persists share settings from an "ok" response into Hawk storage, so later reads need no network
 * call. Any other state sends msg to L.e and toast.
 */
package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.constant.HawkKeys
import com.quavizo.lehihi.union.model.bean.BaseShareDataBean
import com.quavizo.lehihi.union.utils.log.L
import com.quavizo.lehihi.union.toast

import io.reactivex.functions.Consumer

object ShareDataSuccessConsumer : Consumer<BaseShareDataBean> {
    override fun accept(bean: BaseShareDataBean) {
        if (bean.state == "ok") {
            // The whole data object goes under SHARE_DATA, and each field below also gets its own
            // key. All nine writes run on every "ok" response, so the copies are refreshed
            // together.
            Hawk.put(HawkKeys.SHARE_DATA, bean.data)
            Hawk.put(HawkKeys.SHARE_DESCRIPTION_WX, bean.data.dsescrition_wx)
            Hawk.put(HawkKeys.SHARE_DESCRIPTION_PYQ, bean.data.dsescrition_pyq)
            Hawk.put(HawkKeys.SHARE_DESCRIPTION_QZONE, bean.data.dsescrition_qzone)
            Hawk.put(HawkKeys.SHARE_DESCRIPTION_QQ, bean.data.dsescrition_qq)
            Hawk.put(HawkKeys.SHARE_ARTICLE_URL, bean.data.view_url)
            Hawk.put(HawkKeys.SHARE_TITLE, bean.data.s_title)
            Hawk.put(HawkKeys.SHARE_RECOMMEND_URL, bean.data.recommend_url)
            Hawk.put(HawkKeys.SHARE_SERVER_URL, bean.data.server_url)
        } else {
            // A failed state writes nothing, so values stored by an earlier success stay in Hawk.
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
