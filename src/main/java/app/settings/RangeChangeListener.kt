/*
 * Passes each selected range event straight to the fragment's applyRange method.
 */
package app.settings

import app.filter.AnalyticsEvents

class RangeChangeListener(private val fragment: TrendsFragment) : Function1<AnalyticsEvents, Unit> {
    override fun invoke(range: AnalyticsEvents) {
        fragment.applyRange(range)
    }
}
