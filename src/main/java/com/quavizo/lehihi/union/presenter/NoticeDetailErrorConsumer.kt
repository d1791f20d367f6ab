/*
 * RxJava error handler that prints and logs the throwable, then calls loadComplete on
 * MainPresenter.mView when a view is set.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object NoticeDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        L.e(t.message.toString())
        MainPresenter.mView?.loadComplete()
    }
}
