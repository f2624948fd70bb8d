package app.animation

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.lib.bloodsugar.ui.BSResultActivity
import heartrate.heartratemonitor.bloodpressure.feature.guide.GuideFragment
import holder.AdViewHolder

/**
 * Shared [ValueAnimator.AnimatorUpdateListener] whose behaviour depends on [mode].
 *
 * [mode]=0 (ad layout top margin):
 *   [host] is [BSResultActivity], [payload] is [ViewGroup.MarginLayoutParams].
 * Any other [mode] (guide fade):
 *   [host] is [GuideFragment], [payload] is [AdViewHolder].
 */
class ViewAnimationListener(
    val mode: Int,
    val payload: Any,
    val host: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val params = payload as ViewGroup.MarginLayoutParams
                val activity = host as BSResultActivity
                params.topMargin = animation.animatedValue as Int
                activity.binding.adLayoutParent.layoutParams = params
            }
            else -> {
                val holder = payload as AdViewHolder
                val fragment = host as GuideFragment
                val progress = animation.animatedValue as Float
                val view = holder.itemView
                view.alpha = 1 - progress
                view.translationY = fragment.offset * progress
            }
        }
    }

}
