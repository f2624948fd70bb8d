/*
 * Wraps one record row of the BP trends page: bind casts the given root to ConstraintLayout and
 * finds the eight child views under it by id.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout item_bp_trends_record (one of the BP page's newest records). */
class HistoryItemBinding private constructor(
    val clItem: ConstraintLayout,
    val tvSystolic: TextView, val tvDiastolic: TextView, val tvPulse: TextView, val tvTime: TextView,
    val viewLevelColor: View, val tvLevel: TextView, val ivLevel: ImageView, val tvNotes: TextView,
) : ViewBinding {
    /**
     * The row's root is clItem, the view that bind was given.
     */
    override fun getRoot(): View = clItem

    companion object {
        /**
         * Throws ClassCastException if root is not a ConstraintLayout.
         */
        @JvmStatic
        fun bind(root: View) = HistoryItemBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.tvSystolic), root.findViewById(R.id.tvDiastolic), root.findViewById(R.id.tvPulse),
            root.findViewById(R.id.tvTime), root.findViewById(R.id.viewLevelColor), root.findViewById(R.id.tvLevel),
            root.findViewById(R.id.ivLevel), root.findViewById(R.id.tvNotes)
        )
    }
}
