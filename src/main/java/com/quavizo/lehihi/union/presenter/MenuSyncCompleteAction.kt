/*
 * Runs when the menu-sync stream completes and ends the main view's loading state.
 */
package com.quavizo.lehihi.union.presenter

import io.reactivex.functions.Action

object MenuSyncCompleteAction : Action{
    override fun run() {
        MainPresenter.mView?.loadComplete()
    }
}
