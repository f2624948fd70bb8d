/*
 * Invokes TrendsFragment.openHistory for this fragment with the blood-pressure category when
 * triggered.
 */
package app.settings

import app.filter.AnalyticsEvents

class SelectDayRangeAction(private val fragment: TrendsFragment) : Function0<Unit> {
    override fun invoke() {
        TrendsFragment.openHistory(fragment, AnalyticsEvents.BLOOD_PRESSURE)
    }
}
