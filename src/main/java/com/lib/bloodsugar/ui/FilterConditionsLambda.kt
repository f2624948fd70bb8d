package com.lib.bloodsugar.ui

import app.filter.FilterItemInfo
import app.store.BSRecord

/** Applies the chosen filter conditions to the trends view model and reloads it. */
class FilterConditionsLambda(@JvmField val fragment: BSTrendsFragment) : (List<BSRecord>, List<Pair<String, List<FilterItemInfo>>>) -> Unit {

    override fun invoke(list: List<BSRecord>, filterConditions: List<Pair<String, List<FilterItemInfo>>>) {
        val viewModel = fragment.viewModel
        // The conditions are stored first, so refresh(false) reloads with them applied.
        viewModel.changeFilterConditions(filterConditions)
        viewModel.refresh(false)
    }
}
