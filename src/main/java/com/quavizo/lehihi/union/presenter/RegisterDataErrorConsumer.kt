/*
 * Error handler for register data: prints and logs the throwable, then calls loadComplete on
 * MainPresenter.mView if set.
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer

object RegisterDataErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        L.e(t.message.toString())
        MainPresenter.mView?.loadComplete()
    }
}
