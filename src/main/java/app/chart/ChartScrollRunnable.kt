package app.chart

import android.view.View
import com.lib.bloodsugar.view.TrackerChartLayout

/**
 * Posted after the sugar chart's data and viewport were replaced: shows the chart again and, when
 * no bar is highlighted, brings the newest records into view ([visibleSlots] slots wide).
 */
class ChartScrollRunnable(private val layout: TrackerChartLayout, private val visibleSlots: Int) : Runnable {
    override fun run() {
        val chart = layout.barChart
        if (layout.highlightTabValue == 0f) {
            chart.moveViewToX(if (layout.rightToLeft) 0f else (layout.valuesList.size - visibleSlots).coerceAtLeast(0).toFloat())
        }
        chart.visibility = View.VISIBLE
        chart.invalidate()
    }
}
