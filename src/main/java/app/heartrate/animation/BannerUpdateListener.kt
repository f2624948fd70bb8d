package app.heartrate.animation

import android.animation.ValueAnimator
import com.lib.heartrate.feature.measure.result.HRResultActivity

/** The result screen's banner collapse: the banner's height follows the animated value (kind 3, the only one used). */
class BannerUpdateListener(
    private val activity: HRResultActivity,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val params = activity.binding.bannerView.layoutParams
        params.height = animation.animatedValue as Int
        activity.binding.bannerView.layoutParams = params
    }
}
