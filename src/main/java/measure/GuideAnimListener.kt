package measure

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

/**
 * The measure guide's return for the next round (kind 1, the only one used): the finger lifts
 * off and the back of the phone moves and grows back to where the round started.
 */
class GuideAnimListener(
    private val view: MeasureGuideView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val views = view.views
        views.ivFinger.alpha = 1f - progress
        views.vModelB.translationX = -view.fingerOffsetX * progress
        val scale = 1f + 0.1f * progress
        views.vModelB.scaleX = scale
        views.vModelB.scaleY = scale
    }
}
