/*
 * Shows a short toast whose view is the toast_left layout, sized to 180 by 38 dp, with the message
 * in its tv text view. The toast is pinned to the left edge at a vertical offset taken from the
 * screen height.
 */
package com.quavizo.lehihi.union.ui.widget

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.R

@SuppressLint("StaticFieldLeak")
object CustomToast {

    fun leftToast(msg: String,v:View?) {

        val toastRoot: View = View.inflate(App.context, R.layout.toast_left, null)
        toastRoot.layoutParams = ViewGroup.LayoutParams(ConvertUtils.dp2px(180f), ConvertUtils.dp2px(38f))
        val tv = toastRoot.findViewById<TextView>(R.id.tv)
        tv.text = msg
        // The text given here is empty because the whole view is replaced with toastRoot before
        // show.
        val toast = Toast.makeText(App.context, "", Toast.LENGTH_SHORT)

        // With a 1920 px screen at density 3, the y offset is 960 - 258 = 702 px.
        toast.setGravity(Gravity.LEFT, 0, ScreenUtils.getScreenHeight() / 2 - ConvertUtils.dp2px(86f))


        toast.duration = Toast.LENGTH_SHORT//设置时间

        toast.view = toastRoot
        toast.show()
    }
}
