package app.heartrate.animation

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

/** The measure guide's end of a round (kind 2, the only one used): the front of the phone with the pulse fades out. */
class AlphaUpdateListener(
    private val view: MeasureGuideView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        view.views.ivModelF.alpha = alpha
        view.views.vModelF.alpha = alpha
    }
}
