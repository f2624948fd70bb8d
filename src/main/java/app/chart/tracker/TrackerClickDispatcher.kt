/*
 * Forwards a tapped reading to the layout's current click listener and does nothing when none is
 * set.
 */
package app.chart.tracker

import com.lib.bloodpressure.db.BloodPressureInfo
import com.lib.bloodpressure.view.chart.bar.TrackerChartLayout

internal class TrackerClickDispatcher(private val layout: TrackerChartLayout) : Function1<BloodPressureInfo?, Unit> {
    override fun invoke(info: BloodPressureInfo?) {
        layout.clickListener?.invoke(info)
    }
}
