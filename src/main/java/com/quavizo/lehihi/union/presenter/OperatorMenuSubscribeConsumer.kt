/*
 * RxJava subscribe hook that calls loading on MainPresenter.mView, when set, as soon as the menu
 * request is subscribed.
 */
package com.quavizo.lehihi.union.presenter

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object OperatorMenuSubscribeConsumer : Consumer<Subscription> {
    override fun accept(t: Subscription) {
        MainPresenter.mView?.loading()
    }
}
