package com.lib.bmi.ui

/**
 * The fragment is held for the lifetime of this callback. The view model is fetched on every call
 * rather than cached.
 */
class DateRangeSelectedAction(@JvmField val host: BMITrendsFragment) : (Long, Long) -> Unit {

    override fun invoke(startTime: Long, endTime: Long) {
        val companion = this.host
        // The range is stored before launchDataChange() so that the refresh reads the new bounds. Start and
        // end are passed on unchecked.
        companion.viewModel.setDateRange(startTime, endTime)
        companion.viewModel.launchDataChange()
    }
}
