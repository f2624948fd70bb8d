package wj

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

/**
 * The measure guide's opening steps. Kind 0 (value 1 → 0): the finger slides from the side onto
 * the camera. Kind 1 (value 0 → 1): the title and the back of the phone fade in.
 */
class FingerUpdateListener(
    private val view: MeasureGuideView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val views = view.views
        if (kind == 0) {
            views.ivFinger.translationX = view.lightOffsetX * progress
            views.ivFinger.translationY = view.lightOffset * progress
        } else {
            views.tvTitle.alpha = progress
            views.ivModelB.alpha = progress
        }
    }
}
