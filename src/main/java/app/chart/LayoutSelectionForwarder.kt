/*
 * Passes a selected record to the layout's click listener, skipping null records or an unset
 * listener.
 */
package app.chart

import app.store.BSRecord
import com.lib.bloodsugar.view.TrackerChartLayout

class LayoutSelectionForwarder(private val layout: TrackerChartLayout) : (BSRecord?) -> Unit {
    override fun invoke(record: BSRecord?) {
        record?.let { layout.clickListener?.invoke(it) }
    }
}
