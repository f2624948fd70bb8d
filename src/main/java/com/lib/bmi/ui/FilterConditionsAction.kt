package com.lib.bmi.ui

class FilterConditionsAction(@JvmField val host: BMITrendsFragment) : (List<*>, List<*>) -> Unit {

    override fun invoke(items: List<*>, filterConditions: List<*>) {
        val companion = this.host
        // Conditions are stored first so that launchDataChange(false) works on the new filter.
        companion.viewModel.setFilterConditions(filterConditions)
        companion.viewModel.launchDataChange(false)
    }
}
