/*
 * Shows a promotion screen that slides in from the top and back out to the top. Its button opens
 * SubPromoteFragment through replaceFragment, and a PromoteGuestureListener is attached to its
 * gesture view. While the screen is resumed it asks for a yellow status bar, and on pause it asks
 * for white again. startAnimation grows the iv image from nothing to full size.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.funcParams.StringParams
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.widget.GuestureView
import kotlinx.android.synthetic.main.fragment_promote.view.*

@SuppressLint("ValidFragment", "StaticFieldLeak")
object PromoteFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_promote
    }

    // transit and nextAnim are ignored, so every enter uses the slide-in and every exit uses the
    // slide-out.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_in)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.base_slide_top_out)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        view!!.findViewById<QMUIRoundButton>(
            R.id.btnPromote
        ).setOnClickListener { promote() }
        view!!.findViewById<GuestureView>(
            R.id.guestureView
        )
            .listener = PromoteGuestureListener()
    }

    public override fun onResume() {
        super.onResume()
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            StringParams.statusBarColorYellow
        )
    }

    // This undoes the yellow set in onResume, so the status bar is white again once this screen
    // pauses.
    public override fun onPause() {
        super.onPause()
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            StringParams.statusBarColorWhite
        )
    }

    internal fun promote() {
        // The false argument goes unchanged to the base class's replaceFragment.
        replaceFragment(SubPromoteFragment, false)
    }

    internal fun startAnimation() {
        // The image scales on both axes from 0 to 1 around its centre. It waits 10 ms, lasts 300
        // ms, and fillAfter keeps it at full size afterwards.
        val animation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.interpolator = LinearOutSlowInInterpolator()
        animation.duration = 300
        animation.repeatCount = 0
        animation.fillAfter = true
        animation.startOffset = 10
        view!!.iv
            .startAnimation(animation)
    }

    var position = 1
}
