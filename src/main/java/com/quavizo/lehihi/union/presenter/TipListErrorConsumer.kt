/*
 * RxJava error handler for the tip list: prints the stack trace, hands the message to L.e, then
 * calls MainPresenter.mView?.loadComplete().
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.utils.log.L

import io.reactivex.functions.Consumer

object TipListErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        L.e("${e.message}")
        MainPresenter.mView?.loadComplete()
    }

}
