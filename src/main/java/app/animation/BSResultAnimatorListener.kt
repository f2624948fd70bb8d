/*
 * One animator update listener drives three animations, and the kind given at construction picks
 * which target cast and which property updates apply on every frame.
 */
package app.animation

import android.animation.ValueAnimator
import com.lib.bloodsugar.ui.BSResultActivity
import com.lib.heartrate.feature.measure.guide.MeasureGuideView
import heartrate.heartratemonitor.bloodpressure.R
import measure.MeasureFragment

class BSResultAnimatorListener(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val activity = target as BSResultActivity
                // Kind 0 expects an Int animator and writes its value straight into the ad
                // container's layout height.
                val height = animation.getAnimatedValue() as Int
                val adLayoutParent = activity.binding.adLayoutParent
                val layoutParams = adLayoutParent.getLayoutParams()
                // Only an animated value of exactly 0 is swapped for -3 before being set as the
                // height; every other value is used as-is.
                layoutParams.height = if (height == 0) -3 else height
                adLayoutParent.setLayoutParams(layoutParams)
            }
            1 -> {
                val fragment = target as MeasureFragment
                // Frames that arrive after the fragment is no longer alive are ignored, so the
                // fade-in view is never touched then.
                if (fragment.isAlive()) {
                    val progress = animation.getAnimatedValue() as Float
                    fragment.binding.fadeInView.setAlpha(progress)
                    // The view slides up as it fades in. At progress 0 it is transparent and dp_20
                    // below its place, at 0.5 it is half opaque and dp_10 down, and at 1 it is
                    // fully shown at rest.
                    fragment.binding.fadeInView.setTranslationY(
                        fragment.getResources().getDimension(R.dimen.dp_20) * (1.0f - progress)
                    )
                }
            }
            else -> {
                val view = target as MeasureGuideView
                val progress = animation.getAnimatedValue() as Float
                val imageView = view.views.ivModelF
                val offset = view.marginOffset
                // progress * offset - offset moves from -offset at 0 to 0 at 1. With an offset of
                // 40, progress 0.5 gives -20.
                imageView.setTranslationX((progress * offset) - offset)
                imageView.setAlpha(progress)
                val textView = view.views.vModelF
                textView.setTranslationX((progress * offset) - offset)
                textView.setAlpha(progress)
            }
        }
    }
}
