/*
 * Collects the view model's filter-condition flow and copies each non-empty, changed list into the
 * fragment's own filterConditions in place.
 */
package app.animation

import com.lib.bloodsugar.ui.BSTrendsFragment

suspend fun BSTrendsFragment.bindViewDataFilter() {
    viewModel.filterConditionsFlow.collect { conditions ->
            //过滤条件
            if (filterConditions != conditions && conditions.isNotEmpty()) {
                filterConditions.let { list ->
                    list.clear()
                    list.addAll(conditions)
                }
            }
    }
}
