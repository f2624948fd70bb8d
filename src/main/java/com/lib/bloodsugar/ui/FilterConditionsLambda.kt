package com.lib.bloodsugar.ui

/** Applies the chosen filter conditions to the trends view model and reloads it. */
class FilterConditionsLambda(@JvmField val fragment: BSTrendsFragment) : (List<Int>, List<Int>) -> Unit {

    override fun invoke(list: List<Int>, filterConditions: List<Int>) {
        val viewModel = fragment.viewModel
        // The conditions are stored first, so refresh(false) reloads with them applied.
        viewModel.changeFilterConditions(filterConditions)
        viewModel.refresh(false)
    }
}
