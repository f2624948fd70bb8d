package fe

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

/** The measure guide's rewind after a round (kind 2, the only one used): the progress counts back down. */
class CountDownUpdateListener(
    private val view: MeasureGuideView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val count = animation.animatedValue as Int
        view.views.progressBar.progress = count
        view.views.tvProgress.text = "${view.context.resources.getString(2131952026)}$count%."
    }
}
