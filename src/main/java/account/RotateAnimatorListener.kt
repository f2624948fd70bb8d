/*
 * When the sync icon's spin ends or is cancelled partway through a turn, this listener plays a
 * short linear animation, on the property named by e_2.l, from the view's current rotation up to
 * 360.
 */
package account

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.google.gson.internal.e_2

class RotateAnimatorListener(
    private val imageView: ImageView
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    // Finish the interrupted turn back to a full rotation
    override fun onAnimationEnd(animation: Animator) {
        val start = imageView.rotation

        // The icon is already at a full turn, so nothing remains to finish.
        if (start == 360f) return

        val animator = ObjectAnimator.ofFloat(
            imageView,
            e_2.l("", ""),
            start,
            360f
        )
        animator.interpolator = LinearInterpolator()
        // The duration scales with the angle left; for example, from 90 it is 270/360 × 1000 = 750
        // ms, matching the main spin's 1000 ms per turn.
        animator.duration = ((360 - start) / 360f * 1000).toLong()
        animator.start()
    }
}
