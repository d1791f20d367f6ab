/*
 * A ConstraintLayout that shows or hides itself, either by animating its own height between about
 * 1 px and a measured target height, or at once by switching visibility. XML attributes set the
 * starting state, the duration and the interpolator. isAnimating makes expand and collapse ignore
 * new calls while an animation runs. targetHeight is measured once and reused. The animated calls
 * accept an optional callback that runs in the final frame, after the state flags are updated.
 */
package com.quavizo.lehihi.union.ui.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.Transformation
import com.quavizo.lehihi.union.R

class ExpandLayout : ConstraintLayout {

    // Public API
    var isExpanded = true

    // Privates
    private var targetHeight: Int = 0
    /**
     * Set true when an animated expand or collapse starts and cleared in its final frame; only
     * expand and collapse check it.
     */
    private var isAnimating: Boolean = false
    /**
     * Animation length in milliseconds, 200 unless el_duration overrides it.
     */
    private var savedDuration = 200
    private var interpolator: Interpolator = DecelerateInterpolator()

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandLayout)

        isExpanded = a.getBoolean(R.styleable.ExpandLayout_el_isExpanded, isExpanded)

        savedDuration = a.getInt(R.styleable.ExpandLayout_el_duration, savedDuration)

        // Value 1 selects acceleration; 2, the default, or any other value selects deceleration.
        interpolator = when (a.getInt(R.styleable.ExpandLayout_el_interpolator, 2)) {
            1 -> AccelerateInterpolator()
            2 -> DecelerateInterpolator()
            else -> DecelerateInterpolator()
        }

        a.recycle()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // In edit mode the attributes are not read and visibility is left alone, so isExpanded
        // stays true.
        if (!this.isInEditMode) {
            attrs?.let {
                initAttrs(context, it)
            }
            // A layout declared collapsed starts GONE, so the first toggle expands it.
            visibility = if (isExpanded) View.VISIBLE else View.GONE
        }
    }

    fun toggle() {
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
    }

    fun toggleImmediately() {
        if (isExpanded) {
            collapseImmediately()
        } else {
            expandImmediately()
        }
    }

    fun expand(callback: (() -> Unit)? = null) {
        if (!this.isAnimating) {
            // Measuring with the parent's exact width and unbounded height gives the full content
            // height. This needs a parent that is a View, and the value is kept until reset to
            // zero.
            if (this.targetHeight == 0) {

                measure(
                        MeasureSpec.makeMeasureSpec((parent as View).width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

                targetHeight = this.measuredHeight
            }

            // The height restarts near zero on every expand, which also undoes the small height a
            // previous collapse left behind.
            layoutParams.height = 1
            visibility = View.VISIBLE

            val animation = object : Animation() {
                override fun willChangeBounds(): Boolean {
                    return true
                }

                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    layoutParams.height =
                            if (interpolatedTime == 1f) {
                                isExpanded = true
                                isAnimating = false
                                callback?.invoke()
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            } else {
                                (targetHeight * interpolatedTime + 1).toInt()
                            }

                    requestLayout()
                }
            }

            animation.interpolator = this.interpolator
            animation.duration = this.savedDuration.toLong()

            this.isAnimating = true

            this.startAnimation(animation)
        }
    }

    fun expandImmediately() {
        if (this.targetHeight == 0) {
            measure(
                    MeasureSpec.makeMeasureSpec((parent as View).width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            targetHeight = this.measuredHeight
        }

        // Unlike the animated path, this leaves a fixed height rather than WRAP_CONTENT.
        layoutParams.height = targetHeight
        visibility = View.VISIBLE
        isExpanded = true
        this.isAnimating = false
    }

    fun collapse(callback: (() -> Unit)? = null) {
        if (!this.isAnimating) {
            if (this.targetHeight == 0) {
                // Uses the height from the last layout pass, so it is taken while the view is
                // still shown.
                targetHeight = this.measuredHeight
            }

            val animation = object : Animation() {
                override fun willChangeBounds(): Boolean {
                    return true
                }

                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        visibility = View.GONE
                        isAnimating = false
                        isExpanded = false
                        callback?.invoke()
                    } else {
                        // With targetHeight 300 at 0.5 this is 301 - 150 = 151 px. The final frame
                        // hides the view instead of setting the height to zero.
                        layoutParams.height = (targetHeight + 1) - (targetHeight * interpolatedTime).toInt()
                        requestLayout()
                    }
                }
            }

            animation.interpolator = this.interpolator
            animation.duration = this.savedDuration.toLong()

            this.isAnimating = true

            this.startAnimation(animation)
        }
    }

    /**
     * layoutParams.height is not changed here; the next expand resets it.
     */
    fun collapseImmediately() {
        if (this.targetHeight == 0) {
            targetHeight = this.measuredHeight
        }

        visibility = View.GONE
        isAnimating = false
        isExpanded = false
    }
}
