/*
 * Animates two custom views from a ValueAnimator's float value. For kind 0 it spreads the value
 * over the ratio items of a NutritionRatioView and redraws it. For any other kind it scales and
 * slides one child view of a MeasureGuideView. RatioAnimatorFactory attaches it with kind 0 to an
 * animator that runs from 0 to 1.
 */
package app.heartrate.animation

import android.animation.ValueAnimator
import android.view.View
import logging.Log2
import com.selredor.framework.view.NutritionRatioView
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

class AnimationUpdateListener(
    private val view: View,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    // kind 0 drives a NutritionRatioView, any other kind a MeasureGuideView
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val nv = view as NutritionRatioView
                val animatedValue = animator.animatedValue as Float
                val type = nv.animationType
                val layouts = nv.items
                // Type 1 fills the items one after another: each item owns the progress span from
                // sum minus ratio to sum. Example: with ratios 0.3 and 0.7 at value 0.5, the first
                // item is drawn in full, and the second gets ratioAngle*(0.7-(1.0-0.5))/0.7, which
                // is 2/7 of its angle.
                if (1 == type) {
                    var sum = 0F
                    for (item in layouts) {
                        val ratio = item.ratio
                        sum += ratio
                        val ratioAngle = item.ratioAngle
                        if (0F == animatedValue) {
                            item.drawRatio = 0F
                        } else if (animatedValue > sum) {
                            item.drawRatio = ratioAngle
                        } else if (animatedValue < sum) {
                            // A zero ratio makes sum minus ratio equal sum, so it lands here and
                            // draws 0; the division below never sees a zero ratio.
                            if (sum - ratio > animatedValue) {
                                item.drawRatio = 0F
                            } else {
                                item.drawRatio = ratioAngle * (ratio - (sum - animatedValue)) / ratio
                            }
                        }

                        Log2.tag(com.google.gson.internal.e_2.l("", ""))
                            .log("onRefreshDrawRatio: $ratioAngle -- ${item.drawRatio} animatedValue: $animatedValue")
                    }
                } else {
                    // Every other type grows all items together in proportion to the value.
                    for (item in layouts) {
                        val ratioAngle = item.ratioAngle
                        item.drawRatio = ratioAngle * animatedValue
                    }
                }
                nv.invalidate()
                // This is an exact float comparison, so it only clears the flag when the animator
                // delivers exactly 1.
                if (animator.animatedValue == 1F) {
                    nv.animationInProgress = false
                }
            }

            else -> {
                val mv = view as MeasureGuideView
                val progress = animator.animatedValue as Float
                val v: View = mv.views.vModelB
                // Scale runs from 1.1 at progress 0 down to 1.0 at progress 1.
                val scale = 1.1f - 0.1f * progress
                v.scaleX = scale
                v.scaleY = scale
                val fingerX = mv.fingerOffsetX
                // Translation runs from -fingerOffsetX at the start to 0 at the end.
                v.translationX = -fingerX + progress * fingerX
            }
        }
    }
}
