/*
 * Drives the banner ad area on the result screen. showBanner marks the history banner slot active,
 * attaches it to the ad container and hides the empty placeholder. animateBannerIn collapses the
 * banner's height and top margin to zero in parallel and then removes the banner from layout.
 */
package measure.result.support

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.LinearInterpolator
import adevents.AdEventListener
import ads.AdFeatureSwitch
import ads.HistoryBannerAdSlot
import app.heartrate.animation.BannerUpdateListener
import com.lib.heartrate.feature.measure.result.HRResultActivity
import heartrate.heartratemonitor.bloodpressure.R

class ResultBannerPresenter(private val activity: HRResultActivity) : AdEventListener {

    override fun showBanner(context: Context) {
        val slot = HistoryBannerAdSlot
        slot.state = 1
        slot.attachTo(
            activity = activity,
            container = activity.binding.adContainer
        )
        // The adjusted background colour is applied only when the ad feature switch reports
        // enabled; otherwise the banner keeps its existing colour.
        if (AdFeatureSwitch.isEnabled()) {
            activity.binding.bannerView
                .setBackgroundColor(activity.resources.getColor(R.color.ad_bg_adjust, null))
        }
        activity.binding.emptyView.visibility = View.GONE
    }


    override fun animateBannerIn(source: String) {
        // --- Step 1: Collapse height ---
        val heightAnim = ValueAnimator.ofInt(activity.binding.bannerView.height, 0).apply {
            interpolator = LinearInterpolator()
            duration = 600
            addUpdateListener(BannerUpdateListener(activity, 3))
        }
        heightAnim.start()

        // --- Step 2: Collapse vertical margin ---
        val lp = activity.binding.bannerView.layoutParams as MarginLayoutParams

        val marginAnim =
            ValueAnimator.ofInt((activity.binding.bannerView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0, 0)
                .apply {
                    interpolator = LinearInterpolator()
                    duration = 600
                    addUpdateListener(TopMarginUpdateListener(lp,activity))
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            // Only the margin animator's end callback sets GONE, after which the
                            // banner takes no layout space.
                            activity.binding.bannerView.visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: android.animation.Animator) {}
                        override fun onAnimationCancel(animation: android.animation.Animator) {}
                        override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    })
                }
        marginAnim.start()
    }
}
