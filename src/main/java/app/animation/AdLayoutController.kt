/*
 * Drives the ad area of a single result screen through its view binding. initAd attaches the
 * shared banner slot and hides the loading view. collapseAdLayout starts two parallel 600 ms
 * linear animators, taking both the height and the top margin to 0, and the margin animator ends
 * by hiding the parent.
 */
package app.animation

import android.animation.ValueAnimator
import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import ads.AdFeatureSwitch
import ads.HistoryBannerAdSlot
import com.lib.bloodsugar.ui.BSResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import adevents.AdEventListener

/**
 * Controls the banner ad layout inside [BSResultActivity].
 * - [initAd]: loads the banner via [HistoryBannerAdSlot] and hides the loading view.
 * - [collapseAdLayout]: animates the ad layout parent closed and then hides it.
 */
class AdLayoutController(val activity: BSResultActivity) : AdEventListener {

    override fun initAd(context: Context) {
        HistoryBannerAdSlot.instance.state = 1
        HistoryBannerAdSlot.instance.attachTo(activity, activity.binding.adLayout)
        // The tint is applied only while the feature switch is on; otherwise the parent keeps its
        // existing background.
        if (AdFeatureSwitch.isEnabled()) {
            activity.binding.adLayoutParent.setBackgroundColor(
                activity.resources.getColor(R.color.ad_bg_adjust, null)
            )
        }
        activity.binding.adLoadingView.visibility = View.GONE
    }

    override fun collapseAdLayout(nativeSectionHeight: String) {
        val a = activity
        // The animation starts from the current laid-out height, so 300 px shrinks linearly to 0
        // at about 0.5 px per ms over 600 ms.
        ValueAnimator.ofInt(a.binding.adLayoutParent.height, 0).apply {
            interpolator = LinearInterpolator()
            duration = 600L
            addUpdateListener(BSResultAnimatorListener(a, 0))
            start()
        }.run {
            // ViewAnimationListener changes this one params object on every frame and assigns it
            // back, so the layout is requested again.
            val params = a.binding.adLayoutParent.layoutParams as ViewGroup.MarginLayoutParams
            ValueAnimator.ofInt((a.binding.adLayoutParent.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0, 0).apply {
                interpolator = LinearInterpolator()
                duration = 600L
                addUpdateListener(ViewAnimationListener(0, params, a))
                addListener(HideAdListener(a))
                start()
            }
        }
    }

    /**
     * Hides the parent once the top-margin animation ends; its other callbacks do nothing.
     */
    class HideAdListener(val activity: BSResultActivity) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) {
            activity.binding.adLayoutParent.visibility = View.GONE
        }
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
