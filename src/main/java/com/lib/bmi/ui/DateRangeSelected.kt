/*
 * Converts the date picker's two selection values to Long, stores them as the view model's date
 * range and reloads the data; any non-Number value throws ClassCastException.
 */
package com.lib.bmi.ui

class DateRangeSelected(private val fragment: HistoryFragment) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val startDate = (p1 as Number).toLong()
        val endDate = (p2 as Number).toLong()
        with(fragment) {
            viewModel.setDateRange(startDate, endDate)
            viewModel.launchDataChange()
        }
    }
}
