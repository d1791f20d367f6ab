/*
 * Logs an RxJava error's stack trace and message, then calls loadComplete on MainPresenter's view
 * when one is set.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object GameDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        L.e(e.message.toString())
        MainPresenter.mView?.loadComplete()
    }
}
