/*
 * Inflates a view with the parent's layout params but does not attach it, leaving that to the
 * caller.
 */
package com.quavizo.lehihi.union.ui.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ResourceUtil {

    fun inflate(context: Context, layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }
}
