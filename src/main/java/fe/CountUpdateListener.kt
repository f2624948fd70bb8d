package fe

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.guide.MeasureGuideView

/**
 * The measure guide's sample measurement (kind 3, the only one used): the count is the progress
 * in percent, shown on the bar and in the progress text, and the sample pulse rises with it to
 * [SAMPLE_BPM] at the count's end ([SAMPLE_COUNT]).
 */
class CountUpdateListener(
    private val view: MeasureGuideView,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val count = animation.animatedValue as Int
        val views = view.views
        views.progressBar.progress = count
        views.tvProgress.text = "${view.context.resources.getString(2131952026)}$count%."
        views.tvBPMNum.text = if (count == 0) "" else "${SAMPLE_BPM * count / SAMPLE_COUNT}"
    }

    companion object {
        const val SAMPLE_COUNT = 60
        const val SAMPLE_BPM = 88
    }
}
