/*
 * An animator update listener that either forwards the frame to F0.a or fades out and slides the
 * guide's second view.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import android.view.View
import com.inmobi.media.F0
import com.inmobi.media.c7_2
import app.guide.GuideBinding
import heartrate.heartratemonitor.bloodpressure.feature.guide.GuideFragment

class GuideFadeListener(
    val kind: Int,
    val target: Any,
    val extra: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = target
        val v = extra
        when (kind) {
            0 -> F0.a(t as c7_2, v as View, animator)
            else -> {
                val holder = t as GuideBinding
                val fragment = v as GuideFragment
                val companion = GuideFragment.Companion
                val animValue = animator.animatedValue as Float
                // Alpha falls as the animated fraction rises, while the offset grows with it. At
                // 0.25 the alpha is 0.75 and the view is moved by a quarter of slideDistance.
                val inv = 1 - animValue
                holder.secondView.setAlpha(inv)
                holder.secondView.setTranslationY(fragment.slideDistance * animValue)
            }
        }
    }
}
