/*
 * Resolves a mipmap resource name to its id, or 0 when no such resource exists.
 */
package com.quavizo.lehihi.union.utils

import com.quavizo.lehihi.union.App

object DrawableUtils {

    fun getDrawable(strId:String):Int{
        return App.context.resources.getIdentifier(strId, "mipmap", App.context.packageName)
    }

}
