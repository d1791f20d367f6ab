/*
 * Copies a string to the system clipboard as plain text, using it as both the clip label and the
 * content, then shows a toast.
 */
package com.quavizo.lehihi.union.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.toast

object ClipboardUtils {

    fun copy(str:String) {
        val cm = App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(str, str)
        cm.primaryClip = clipData
        "复制成功".toast()
    }


}
