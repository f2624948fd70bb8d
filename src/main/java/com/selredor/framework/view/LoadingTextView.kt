/*
 * Cycles the text through three strings in a loop while the view is attached, showing each for
 * roughly animationDuration. An integer ValueAnimator is created on attach and fully torn down on
 * detach, so a later attach starts a new one.
 */
package com.selredor.framework.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.internal.StringUtils

/**
 * 无限加载文本
 */
class LoadingTextView : AppCompatTextView {

    companion object {
        const val DEFAULT_STEP = 0
    }

    val owner = this
    var label = ""
    var animator: ValueAnimator? = null

    val animationDuration = 500L

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val repeatList = arrayListOf(StringUtils.decode("", ""), StringUtils.decode("", ""), StringUtils.decode("", ""))
        val duration = animationDuration * repeatList.size

        // Runs from 0 to 3 over 1500 ms. At 750 ms the value is 1, and the final value 3 wraps to
        // index 0 through the modulo.
        animator = ValueAnimator.ofInt(
            DEFAULT_STEP,
            repeatList.size
        ).apply {
            setDuration(duration)
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE

            addUpdateListener { animation ->
                owner.text = repeatList[(animation.animatedValue as Int) % repeatList.size]
            }

            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.run {
            // Listeners are removed first so that end(), which jumps to the final value, does not
            // set the text once more.
            removeAllUpdateListeners()
            removeAllListeners()
            end()
            cancel()
            animator = null
        }
    }
}
