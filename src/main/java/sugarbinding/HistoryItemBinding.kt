/*
 * Holds the views of one sugar record row, each looked up by id once when the binding is made.
 */
package sugarbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout_bs_trends_record (a sugar record row on the BS trends page). */
class HistoryItemBinding private constructor(val vRoot: ConstraintLayout) : ViewBinding {
    val tvValue: TextView = vRoot.findViewById(R.id.tvValue)
    val tvUnit: TextView = vRoot.findViewById(R.id.tvUnit)
    val tvTime: TextView = vRoot.findViewById(R.id.tvTime)
    val tvStageCode: TextView = vRoot.findViewById(R.id.tvStageCode)
    val tvDetail: TextView = vRoot.findViewById(R.id.tvDetail)
    val tvResult: TextView = vRoot.findViewById(R.id.tvResult)
    val ivResultType: ImageView = vRoot.findViewById(R.id.ivResultType)
    val tvNotes: TextView = vRoot.findViewById(R.id.tvNotes)

    override fun getRoot(): View = vRoot

    companion object {
        /**
         * The view must be the row's ConstraintLayout root; any other view type makes the cast
         * throw.
         */
        @JvmStatic fun bind(view: View) = HistoryItemBinding(view as ConstraintLayout)
    }
}
