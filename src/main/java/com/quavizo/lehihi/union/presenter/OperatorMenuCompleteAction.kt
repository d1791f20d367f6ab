/*
 * RxJava completion action that calls loadComplete on MainPresenter.mView, skipped while no view
 * is set.
 */
package com.quavizo.lehihi.union.presenter

import io.reactivex.functions.Action

object OperatorMenuCompleteAction : Action {
    override fun run() {
        MainPresenter.mView?.loadComplete()
    }
}
