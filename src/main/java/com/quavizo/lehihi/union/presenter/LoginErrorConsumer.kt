package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object LoginErrorConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable) {
        t.printStackTrace()
        L.e(t.message.toString())
        toast(t.message.toString())
        MainPresenter.mView?.loadComplete()
    }
}
