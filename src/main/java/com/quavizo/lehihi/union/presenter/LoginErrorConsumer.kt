/*
 * Handles a failed login stream by printing, logging and toasting the throwable's message, then
 * ending the main view's loading state; a null message is shown as the text "null".
 */
package com.quavizo.lehihi.union.presenter

import com.quavizo.lehihi.union.event.StringEvent
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object LoginErrorConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable) {
        t.printStackTrace()
        L.e(t.message.toString())
        toast(t.message.toString())
        // This is the same failure event that a rejected login response posts, so listeners handle
        // network errors and server refusals alike.
        EventBus.getDefault().post(StringEvent("EVENT_LOGIN_FAILD"))
        MainPresenter.mView?.loadComplete()
    }
}
