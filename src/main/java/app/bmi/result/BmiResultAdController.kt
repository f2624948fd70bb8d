/*
 * Collapses and fills the result screen's banner area as the activity's AdEventListener.
 * Collapsing starts two 600 ms linear animators together, one taking the parent's current height
 * to 0 and one taking its top margin to 0. Only the margin animator carries AdHideListener, so the
 * parent is set GONE when that animation ends.
 */
package app.bmi.result

import adevents.AdEventListener
import ads.AdFeatureSwitch
import ads.HistoryBannerAdSlot
import anim.IndexedUpdateListener
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.lib.bmi.ui.BMIResultActivity
import heartrate.heartratemonitor.bloodpressure.R

class BmiResultAdController(private val activity: BMIResultActivity) : AdEventListener {

    /** 收起广告 */
    override fun collapseAdLayout(reason: String) {
        val ctx = activity as BMIResultActivity
        val heightAnimator = ValueAnimator.ofInt(ctx.binding.adLayoutParent.height, 0).apply {
            interpolator = LinearInterpolator()
            duration = 600L
            addUpdateListener(AnimatorUpdateHandler(ctx, 0))
        }.apply { start() }

        // This params object goes to the margin listener; the start value is read separately and
        // falls back to 0 when the params are not margin params.
        val lp = ctx.binding.adLayoutParent.layoutParams as ViewGroup.MarginLayoutParams
        val marginAnimator = ValueAnimator.ofInt(
            (ctx.binding.adLayoutParent.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            0
        ).apply {
            interpolator = LinearInterpolator()
            duration = 600L
            addUpdateListener(IndexedUpdateListener(2, lp, ctx))
            addListener(AdHideListener(ctx))
        }.apply { start() }
    }

    /** 显示广告 */
    override fun showAd(context: Context) {
        val ctx = activity as BMIResultActivity
        val slot = HistoryBannerAdSlot.instance
        slot.state = 1
        slot.attachTo(ctx, ctx.binding.adLayout)

        if (AdFeatureSwitch.isEnabled()) {
            ctx.binding.adLayoutParent.setBackgroundColor(
                ctx.resources.getColor(R.color.ad_bg_adjust, null)
            )
        }
        // The loading placeholder is hidden whether or not the background colour was changed.
        ctx.binding.adLoadingView.visibility = View.GONE
    }

    /** 广告隐藏动画监听 */
    class AdHideListener(private val activity: BMIResultActivity) : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
        /**
         * Android calls onAnimationEnd after a cancel as well, so the parent is hidden even when
         * the collapse is cut short.
         */
        override fun onAnimationEnd(animator: Animator) {
            val ctx = activity as BMIResultActivity
            ctx.binding.adLayoutParent.visibility = View.GONE
        }
    }
}
