package com.lib.bmi.ui

class FilterConditionsChanged(
    private val fragment: HistoryFragment,
) : (List<*>, List<*>) -> Unit {

    override fun invoke(unit: List<*>, filterConditions: List<*>) {
        with(fragment) {
            // The unit list is ignored; conditions are cast unchecked to strings before reloading.
            viewModel.setFilterConditions(filterConditions as List<String>)
            viewModel.loadRecords(false)
        }
    }
}
