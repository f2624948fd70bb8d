/*
 * Swaps between the line chart and the pie chart on each click. The one that was hidden is shown
 * and the other is set to GONE. The same string is set both on the tvChartPuppet text inside
 * tipLayout and on the title.
 */
package app.heartrate.tracker

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.heartrate.binding.TrackerBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.jvm.internal.Lambda

class VisibilityToggleAction(
    private val binding: TrackerBinding,
    private val fragment: TrendsFragment
) : Lambda<Unit>(1), Function1<LinearLayout, Unit> {

    override fun invoke(p1: LinearLayout) {
        val detail = binding.chart
        val shown = detail.visibility == View.VISIBLE
        val summary = binding.pieChart
        val title = binding.title
        val selectorContainer = binding.tipLayout

        // Only the line chart's state is read. If it is INVISIBLE or GONE, the else branch shows
        // it, whatever the pie chart's visibility is.
        if (shown) {
            selectorContainer.findViewById<TextView>(R.id.tvChartPuppet).text =
                fragment.getString(2131952149)
            title.text = fragment.getString(2131952149)
            detail.visibility = View.GONE
            summary.visibility = View.VISIBLE
        } else {
            selectorContainer.findViewById<TextView>(R.id.tvChartPuppet).text =
                fragment.getString(2131951680)
            title.text = fragment.getString(2131951680)
            detail.visibility = View.VISIBLE
            summary.visibility = View.GONE
        }
    }
}
