/*
 * Loads images into ImageViews with Glide. The URL and resource loaders scale with fitCenter and
 * show a placeholder while loading: type 1 selects the icon placeholder, and any other value
 * selects the detail one. loadBigPic loads a resource with Glide's defaults, with no placeholder
 * and no fitCenter.
 */
package com.quavizo.lehihi.union.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.glide.GlideOptions

object GlideUtils {

    @JvmStatic
    fun loadWithUrl(context: Context, url: String, iv: ImageView, type:Int) {
        Glide.with(context)
            .load(url)
            .apply(
                GlideOptions().fitCenter().placeholder(
                    if(type == 1) R.mipmap.ic_holder_icon else R.drawable.ic_holder_detail
                )
            )
            .into(iv)
    }

    @JvmStatic
    fun loadWithRes(context: Context, res: Int, iv: ImageView, type:Int) {
        Glide.with(context)
            .load(res)
            .apply(
                GlideOptions().fitCenter().placeholder(
                    if(type == 1) R.mipmap.ic_holder_icon else R.drawable.ic_holder_detail
                )
            )
            .into(iv)
    }

    @JvmStatic
    fun loadBigPic(context: Context, res: Int, iv: ImageView) {
        Glide.with(context)
            .load(res)
            .into(iv)

    }
}
