/*
 * Serves as a callback for filter list changes: it ignores the old list, stores the new list as
 * the view model's selection, and rebuilds the data.
 */
package app.heartrate.tracker

import app.heartrate.model.FilterItemInfo

class ListsUpdatedHandler(
    private val fragment: TrendsFragment
) : Function2<List<Pair<String, List<FilterItemInfo>>>, List<Pair<String, List<FilterItemInfo>>>, Unit> {

    override fun invoke(oldList: List<Pair<String, List<FilterItemInfo>>>, newList: List<Pair<String, List<FilterItemInfo>>>) {
        fragment.viewModel.setSelected(newList)
        fragment.viewModel.buildData(fragment.requireContext(), false)
    }
}
