/*
 * When the popup closes, shows the anchor view and animates its layout width from startWidth to
 * endWidth over 200 ms, fading both text views in step with the width.
 */
package app.heartrate.tracker

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import razerdp.basepopup.BasePopupWindow

class PopupDismissAnimator(
    private val startWidth: Int,
    private val endWidth: Int,
    private val anchorView: View,
    private val fadeTextOne: TextView,
    private val fadeTextTwo: TextView
) : BasePopupWindow.OnDismissListener() {

    override fun onDismiss() {
        anchorView.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(startWidth, endWidth).apply {
            duration = 200L
            addUpdateListener { anim ->
                val currentWidth = anim.animatedValue as Int
                // The layout params are read, changed and assigned back so that the view lays out
                // again at the new width.
                val params = anchorView.layoutParams
                    ?: throw NullPointerException(com.google.gson.internal.e_2.l("", ""))
                params.width = currentWidth
                anchorView.layoutParams = params

                // Progress runs from 0 at startWidth to 1 at endWidth: with widths 100 to 300, a
                // width of 200 gives 0.5.
                val fadeFraction = (currentWidth - startWidth).toFloat() / (endWidth - startWidth)
                fadeTextOne.alpha = fadeFraction
                fadeTextTwo.alpha = fadeFraction
            }
        }
        animator.start()
    }
}
