package com.lib.bmi.ui

class FilterConditionsChanged(
    private val fragment: HistoryFragment,
) : (List<*>, List<*>) -> Unit {

    override fun invoke(unit: List<*>, filterConditions: List<*>) {
        with(fragment) {
            // The record list is ignored; the conditions are stored before reloading.
            viewModel.setFilterConditions(filterConditions)
            viewModel.launchDataChange(false)
        }
    }
}
