/*
 * Opens the fragment's history screen for the heart-rate category when invoked.
 */
package app.settings

import app.filter.AnalyticsEvents

class ResetRangeAction(private val fragment: TrendsFragment) : Function0<Unit> {
    override fun invoke() {
        TrendsFragment.openHistory(fragment, AnalyticsEvents.HEART_RATE)
    }
}
