/*
 * Each invoke builds a new one-second animator from 0 to 1 that drives a NutritionRatioView's
 * ratio drawing through AnimationUpdateListener kind 0.
 */
package app.heartrate.animation

import android.animation.ValueAnimator
import com.selredor.framework.view.NutritionRatioView

class RatioAnimatorFactory(private val ratioView: NutritionRatioView) : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
        return ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 1000L
            addUpdateListener(AnimationUpdateListener(ratioView, 0))
        }
    }
}
