/*
 * An animator update listener with three per-frame actions chosen by kind. It forwards to F0.b,
 * sets the top margin of a result screen's content, or fades and slides the guide's first view.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.inmobi.media.F0
import com.inmobi.media.c7_2
import com.lib.bloodpressure.feature.result.BPResultActivity
import app.guide.GuideBinding
import heartrate.heartratemonitor.bloodpressure.feature.guide.GuideFragment

class ResultAnimationListener(
    val kind: Int,
    val target: Any,
    val extra: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = target
        val v = extra
        when (kind) {
            0 -> F0.b(t as c7_2, v as View, animator)
            1 -> {
                val params = t as ViewGroup.MarginLayoutParams
                val activity = v as BPResultActivity
                // The animated value must be an Int here. It becomes the top margin, and the
                // params are applied again to contentLayout.
                params.topMargin = animator.animatedValue as Int
                activity.binding.contentLayout.setLayoutParams(params)
            }
            else -> {
                val holder = t as GuideBinding
                val fragment = extra as GuideFragment
                val companion = GuideFragment.Companion
                val animValue = animator.animatedValue as Float
                // At 1.0 the first view is fully transparent and offset by the full slideDistance.
                val inv = 1 - animValue
                holder.firstView.setAlpha(inv)
                holder.firstView.setTranslationY(fragment.slideDistance * animValue)
            }
        }
    }
}
