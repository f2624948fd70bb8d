package com.lib.bloodsugar.ui

/** Applies the selected date range to the trends view model and reloads it. */
class DateRangeSelectionLambda(@JvmField val fragment: BSTrendsFragment) : (Long, Long) -> Unit {

    override fun invoke(startStamp: Long, endStamp: Long) {
        val viewModel = fragment.viewModel
        // The range is stored before the refresh, so the reload uses the new start and end stamps.
        viewModel.changeDateRange(startStamp, endStamp)
        viewModel.refresh()
    }
}
