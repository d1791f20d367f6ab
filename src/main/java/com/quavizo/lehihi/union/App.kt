/*
 * Holds app-wide singletons: onCreate publishes the Application as instance and initializes Hawk
 * and Utils, while the ObjectBox store opens lazily on the first read of box.
 */
package com.quavizo.lehihi.union

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.orhanobut.hawk.Hawk
import com.quavizo.lehihi.union.model.bean.MyObjectBox
import io.objectbox.BoxStore

class App : Application() {

    private val store: BoxStore by lazy { MyObjectBox.builder().androidContext(this).build() }

    override fun onCreate() {
        super.onCreate()
        // Set first, because context and box both read the lateinit instance.
        instance = this
        Hawk.init(this).build()
        Utils.init(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: App

        val context: Context
            get() = instance

        val box: BoxStore
            get() = instance.store
    }
}
