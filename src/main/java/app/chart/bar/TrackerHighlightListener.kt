package app.chart.bar

import chartdata.ChartEntry
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.view.chart.bar.TrackerChartLayout
import db.ChartSelectionListener
import selection.Highlight

class TrackerHighlightListener(val layout: TrackerChartLayout) : ChartSelectionListener {
    override fun onValueSelected(e: ChartEntry?, highlight: Highlight?) {
        if (e?.data == null) return
        if (highlight != null) {
            layout.latestX = highlight.x
        }
        if (layout.lastHighlighted != e) {
            layout.lastHighlighted = e
            layout.selectedHighlightListener?.invoke(e.data as HeartRateInfo)
        }
    }

    override fun onNothingSelected() {
        // no-op
    }
}
