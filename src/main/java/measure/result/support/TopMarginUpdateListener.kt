/*
 * Applies each animated int as the banner's top margin, changing the shared params object and
 * assigning it back so that setLayoutParams requests a new layout pass.
 */
package measure.result.support

import android.animation.ValueAnimator
import android.view.ViewGroup.MarginLayoutParams
import com.lib.heartrate.feature.measure.result.HRResultActivity

class TopMarginUpdateListener(
    private val params: MarginLayoutParams,
    private val activity: HRResultActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        params.topMargin = animation.animatedValue as Int
        activity.binding.bannerView.layoutParams = params
    }

}
