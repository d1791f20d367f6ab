/*
 * Hosts a two-page ViewPager, with FuncSubAppFragment at position 0 and FuncSubTipFragment
 * everywhere else, under a tab strip of bold titles and a line indicator. ViewPagerHelper keeps
 * the strip and the pager in step for both taps and swipes. The isFunc flag picks the starting
 * page (true gives 0, false gives 1), and both initView and onResume apply it. On each resume, the
 * close button turns a quarter turn and holds that angle. A tap on it plays the reverse turn, and
 * the fragment leaves only after that turn ends.
 */
package com.quavizo.lehihi.union.ui.fragment.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import com.quavizo.lehihi.union.R
import com.quavizo.lehihi.union.model.funcParams.StringParams
import com.quavizo.lehihi.union.ui.base.BaseFragment
import com.quavizo.lehihi.union.ui.widget.magicIndicator.titles.BoldTransitionPagerTitleView
import kotlinx.android.synthetic.main.fragment_functions.view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@SuppressLint("ValidFragment", "StaticFieldLeak")
object FunctionsFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_functions
    }

    override fun initData() {

    }

    override fun initView() {
        // initView needs the inflated view: if it runs before the view exists or after it is
        // destroyed, view!! throws a NullPointerException.
        val root = view!!
        root.vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) FuncSubAppFragment else FuncSubTipFragment
            }

            // This count and the navigator's getCount below must stay equal, and getItem and the
            // title text must cover the same indexes, or tabs and pages fall out of step.
            override fun getCount(): Int {
                return 2
            }
        }
        root.tab.navigator = CommonNavigator(root.context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return 2
                }

                // Both colours are grey: unselected titles use the lighter #666666 and the
                // selected title uses the darker #333333. Index 0 gets the first title, and every
                // other index gets the second.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return BoldTransitionPagerTitleView(context)
                        .apply {
                            normalColor = Color.parseColor("#666666")
                            selectedColor = Color.parseColor("#333333")
                            textSize = 16f
                            text = if (index == 0) "功能应用" else "推广公告"
                            setOnClickListener {
                                // A tap on a title only moves the pager; the binding below then
                                // moves the indicator to match.
                                root.vp.currentItem = index
                            }
                        }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // In wrap-content mode the indicator line is as wide as the selected title's
                    // content, not the whole tab cell.
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.setColors(Color.parseColor("#ff8f19"))
                    return indicator
                }

            }
        }

        // Without this binding, swiping the pager would not move the tab highlight or the
        // indicator.
        ViewPagerHelper.bind(root.tab, root.vp)
        // For example, isFunc = false opens the second page, index 1.
        root.vp.currentItem = if (isFunc) 0 else 1
        view!!.iBtnClose.setOnClickListener {
            // rotate the close button back, then leave once the animation ends
            val animation = RotateAnimation(
                -90f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            // The rotation runs from -90 back to 0 degrees around the button's centre, which
            // undoes the turn made in onResume. It waits 10 ms, lasts 300 ms and plays once;
            // fillAfter keeps the button at its end angle.
            animation.interpolator = LinearOutSlowInInterpolator()
            animation.duration = 300
            animation.repeatCount = 0
            animation.fillAfter = true
            animation.startOffset = 10
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                // Leaving in the end callback lets the whole 310 ms rotation play on screen before
                // the fragment is removed. popChild runs before pop.
                override fun onAnimationEnd(animation: Animation?) {
                    popChild()
                    pop()
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            // This is the same iBtnClose view set up above, looked up again by its id.
            view!!.findViewById<ImageButton>(R.id.iBtnClose)
                .startAnimation(animation)
        }
    }

    public override fun onResume() {
        super.onResume()
        // This turns the button from 0 to -90 degrees around its centre. Because fillAfter is set,
        // it stays turned until the close tap rotates it back.
        val animation = RotateAnimation(
            0f,
            -90f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.interpolator = LinearOutSlowInInterpolator()
        animation.duration = 300
        animation.repeatCount = 0
        animation.fillAfter = true
        animation.startOffset = 10
        // Each resume asks the function manager for a white status bar.
        mFunctionManager.invokeFunHN(
            "interface_fun_name_params_only",
            StringParams.statusBarColorWhite
        )
        view!!.findViewById<ImageButton>(R.id.iBtnClose)
            .startAnimation(animation)
        // The page left open on an earlier visit is restored after initView; the tab asked for wins.
        view!!.vp.currentItem = if (isFunc) 0 else 1
    }


    /**
     * Set isFunc before the fragment is shown or resumed; only initView and onResume read it.
     */
    var isFunc = true
}
