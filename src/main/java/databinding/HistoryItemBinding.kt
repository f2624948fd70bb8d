/*
 * Wraps one weight record row. bind casts the given view to ConstraintLayout, and the properties
 * look up eight child views under it as the binding is constructed.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout_bmi_trends_record (a weight record row on the BMI trends page). */
class HistoryItemBinding private constructor(val vRoot: ConstraintLayout) : ViewBinding {
    /**
     * Each lookup runs once, in declaration order, during construction, so the row must already
     * contain these ids when bind is called.
     */
    val tvWeight: TextView = vRoot.findViewById(R.id.tvWeight)
    val tvWeightUnit: TextView = vRoot.findViewById(R.id.tvWeightUnit)
    val tvTime: TextView = vRoot.findViewById(R.id.tvTime)
    val tvHeight: TextView = vRoot.findViewById(R.id.tvHeight)
    val tvAge: TextView = vRoot.findViewById(R.id.tvAge)
    val tvResult: TextView = vRoot.findViewById(R.id.tvResult)
    val ivResultType: ImageView = vRoot.findViewById(R.id.ivResultType)
    val tvNotes: TextView = vRoot.findViewById(R.id.tvNotes)

    override fun getRoot(): View = vRoot

    companion object {
        /**
         * The cast throws ClassCastException if the row's top view is not a ConstraintLayout.
         * LayoutBmiTrendsBinding binds its latest row and three history rows through here.
         */
        @JvmStatic fun bind(view: View) = HistoryItemBinding(view as ConstraintLayout)
    }
}
