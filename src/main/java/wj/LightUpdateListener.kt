package wj

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

/**
 * The measure guide's flash light: its alpha follows the value, both for the blinking loop
 * (kind 0) and for the fade after a round (kind 1).
 */
class LightUpdateListener(
    private val view: MeasureGuideView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.views.ivLight.alpha = animation.animatedValue as Float
    }
}
