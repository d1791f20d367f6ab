/*
 * Opens a QQ chat with the QQ number stored on the saved user, through an ACTION_VIEW intent on an
 * mqqwpa URI. If no user is saved, nothing happens.
 */
package com.quavizo.lehihi.union.utils

import android.content.Intent
import android.net.Uri

import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.toast

object ContactUtils{
    fun qq(){
        try {
            val user = UserUtils.getUser()
            if (user != null) {
                val qq = user.a_qq
                // Numbers shorter than five characters are turned away with a toast, and no intent
                // is sent.
                if(qq.isEmpty() || qq.length < 5){
                    "请在后台填入专员QQ号后，重启App后生效！".toast()
                }else{
                    val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    App.context.startActivity(intent)
                }
            }


        }catch (e: Exception) {
            e.printStackTrace()
            "打开QQ失败,未检测到QQ程序！".toast()
        }
    }
}
