package com.quavizo.lehihi.union.presenter

import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.model.bean.BaseShareDataBean
import com.quavizo.lehihi.union.utils.log.L
import com.quavizo.lehihi.union.toast

import io.reactivex.functions.Consumer

object ShareDataSuccessConsumer : Consumer<BaseShareDataBean> {
    override fun accept(bean: BaseShareDataBean) {
        if (bean.state == "ok") {
            // Stores the whole data bean and also each field under its own key; a failed response
            // leaves the values stored earlier untouched.
            Hawk.put("HAWK_KEY_033", bean.data)
            Hawk.put("HAWK_KEY_011", bean.data.dsescrition_wx)
            Hawk.put("HAWK_KEY_012", bean.data.dsescrition_pyq)
            Hawk.put("HAWK_KEY_010", bean.data.dsescrition_qzone)
            Hawk.put("HAWK_KEY_009", bean.data.dsescrition_qq)
            Hawk.put("HAWK_KEY_035", bean.data.view_url)
            Hawk.put("HAWK_KEY_008", bean.data.s_title)
            Hawk.put("HAWK_KEY_038", bean.data.recommend_url)
            Hawk.put("HAWK_KEY_039", bean.data.server_url)
        } else {
            L.e(bean.msg)
            toast(bean.msg)
        }
    }
}
