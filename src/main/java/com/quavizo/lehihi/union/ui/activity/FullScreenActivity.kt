/*
 * Loads one root fragment into the fullContent container, chosen from the launching intent. With
 * no "function" extra it shows the splash screen. Otherwise the extra's value picks the login or
 * gallery screen.
 */
package com.quavizo.lehihi.union.ui.activity

import android.os.Bundle
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.ui.fragment.SplashFragment
import com.quavizo.lehihi.union.ui.fragment.account.LoginFragment
import com.quavizo.lehihi.union.ui.fragment.game.GalleryFragment
import me.yokeyword.fragmentation.SupportActivity

class FullScreenActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen)
        if (intent.hasExtra("function")) {
            val function = intent.getStringExtra("function")
            // An empty value returns before any fragment is loaded. A value other than "login" or
            // "gallery" also loads nothing, because the when below has no else branch.
            if (function.isEmpty()) return
            when (function) {
                "login" -> {
                    loadRootFragment(R.id.fullContent, LoginFragment())
                }
                "gallery" -> {
                    loadRootFragment(R.id.fullContent, GalleryFragment())
                }
            }
        } else {
            loadRootFragment(R.id.fullContent, SplashFragment())
        }
    }

}
