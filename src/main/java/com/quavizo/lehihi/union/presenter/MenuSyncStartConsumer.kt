/*
 * Runs on subscription to the menu-sync stream and puts the main view into its loading state.
 */
package com.quavizo.lehihi.union.presenter

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

object MenuSyncStartConsumer : Consumer<Subscription>{
    override fun accept(t: Subscription) {
        MainPresenter.mView?.loading()
    }
}
