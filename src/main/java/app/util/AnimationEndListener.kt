/*
 * Animator listener that acts only when an animation ends: it shows the owner's result views and
 * hides their Lottie views.
 */
package app.util

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class AnimationEndListener(
    val owner: ResultLoadCoroutine
) :
    Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    /**
     * Pairs lottieViews with resultViews by index, so resultViews must have at least as many
     * entries; each result becomes fully opaque and its Lottie view is removed from layout.
     */
    override fun onAnimationEnd(animation: Animator) {
        var i = 0
        for (lottie in owner.lottieViews) {
            owner.resultViews[i].alpha = 1f
            val checkView: LottieAnimationView = lottie
            checkView.visibility = View.GONE
            checkView.h.c.removeAllListeners()
            i++
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
