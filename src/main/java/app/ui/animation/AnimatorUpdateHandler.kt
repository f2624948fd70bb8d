/*
 * An animator update listener whose kind picks one of three actions on each frame. It either
 * redraws a container's parent view, cycles a label's suffix through a list of texts, or moves a
 * layout by setting its top margin.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.google.gson.internal.e_2
import com.selredor.framework.view.LoadingTextView
import com.lib.bmi.ui.BMIResultActivity
import app.StringUtils
import app.view.ContainerHost
import java.util.ArrayList

class AnimatorUpdateHandler(
    val kind: Int,
    val target: Any,
    val extra: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val listener = target as ContainerHost.InvalidateListener
                (listener.outer.container.parent as View).invalidate()
            }
            1 -> {
                val view = target as LoadingTextView
                val texts = extra as ArrayList<*>
                val step = LoadingTextView.DEFAULT_STEP
                val length = view.label.length
                val tv = view.owner
                // On a frame where the label is empty, the view's current text is stored as the
                // base label and nothing is appended yet.
                if (length == 0) {
                    view.label = tv.text.toString()
                } else {
                    // The animated int is wrapped by texts.size, so a value of 5 with three texts
                    // shows texts[2].
                    val index = (animator.animatedValue as Int) % texts.size
                    tv.setText(StringUtils.replace(view.label, e_2.l("", ""), "") + texts[index])
                }
            }
            else -> {
                val params = target as ViewGroup.MarginLayoutParams
                val activity = extra as BMIResultActivity
                params.topMargin = animator.animatedValue as Int
                activity.binding.contentLayout.setLayoutParams(params)
            }
        }
    }
}
