/*
 * When a popup is dismissed, the anchor view is shown again and its width is animated from
 * startWidth to endWidth over 200 ms. The nested listener applies each animated width to the
 * anchor's layout params. It also fades the title and subtitle from alpha 0 at startWidth to 1 at
 * endWidth, whichever of the two widths is larger.
 */
package heartrate.history

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

import razerdp.basepopup.BasePopupWindow

class PopupDismissAnimator(
    private val startWidth: Int,
    private val endWidth: Int,
    private val anchorView: View,
    private val titleView: TextView,
    private val subtitleView: TextView
) : BasePopupWindow.OnDismissListener() {

    override fun onDismiss() {
        anchorView.visibility = View.VISIBLE

        val animator = ValueAnimator.ofInt(startWidth, endWidth)
        animator.duration = 200L
        animator.addUpdateListener(
            WidthUpdateListener(
                startWidth,
                endWidth,
                anchorView,
                titleView,
                subtitleView
            )
        )
        animator.start()
    }

    class WidthUpdateListener(
        private val startWidth: Int,
        private val endWidth: Int,
        private val anchorView: View,
        private val titleView: TextView,
        private val subtitleView: TextView
    ) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val newWidth = animation.animatedValue as Int
            val layoutParams = anchorView.layoutParams
            // This throws if the anchor has no layout params.
            layoutParams!!.width = newWidth
            // Assigning the params back makes the view request a new layout, so the width change
            // shows.
            anchorView.layoutParams = layoutParams

            // The alpha is the fraction of the way travelled. With start 100, end 300 and value
            // 200, it gives 0.5.
            titleView.alpha = (newWidth - startWidth).toFloat() / (endWidth - startWidth)
            subtitleView.alpha = (newWidth - startWidth).toFloat() / (endWidth - startWidth)
        }
    }

}
