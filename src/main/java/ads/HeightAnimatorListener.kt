/*
 * Grows a view's height in step with an animated fraction running from 0 to 1.
 */
package ads

import android.animation.ValueAnimator
import android.view.View

class HeightAnimatorListener(
    private val view: View,
    private val maxHeight: Float,
    private val adView: BannerAdBase
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        if (view.visibility != View.VISIBLE && fraction >= 0.01) {
            view.visibility = View.VISIBLE
        }
        // Truncated to whole pixels: with maxHeight 180 and fraction 0.5 the view is 90 pixels
        // tall.
        val height = (maxHeight * fraction).toInt()
        val layoutParams = view.layoutParams
        layoutParams.height = height
        view.layoutParams = layoutParams
    }
}
