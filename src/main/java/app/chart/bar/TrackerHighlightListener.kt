/*
 * Passes chart selections on to the layout. onValueSelected records the highlight's x in latestX
 * and ignores entries that have no data. When the entry differs from lastHighlighted, it stores
 * the entry and hands its HeartRateInfo to selectedHighlightListener.
 */
package app.chart.bar

import com.github.mikephil.charting.data.Entry as ChartEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartSelectionListener
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.view.chart.bar.TrackerChartLayout

class TrackerHighlightListener(val layout: TrackerChartLayout) : ChartSelectionListener {
    override fun onValueSelected(e: ChartEntry?, highlight: Highlight?) {
        if (e?.data == null) return
        if (highlight != null) {
            layout.latestX = highlight.x
        }
        // Repeated calls with the same entry, such as those from each renderer redraw, do not
        // invoke the callback again.
        if (layout.lastHighlighted != e) {
            layout.lastHighlighted = e
            layout.selectedHighlightListener?.invoke(e.data as HeartRateInfo)
        }
    }

    override fun onNothingSelected() {
        // no-op
    }
}
