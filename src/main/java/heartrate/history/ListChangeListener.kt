/*
 * Handles a change of the filter selection. The new list of named item groups becomes the view
 * model's selection, and records reload. The previous list is ignored.
 */
package heartrate.history

import app.heartrate.model.FilterItemInfo
import kotlin.jvm.internal.Lambda

class ListChangeListener(
    private val fragment: HistoryFragment
) : Lambda<Unit>(2), Function2<List<Pair<String, List<FilterItemInfo>>>, List<Pair<String, List<FilterItemInfo>>>, Unit> {
    override fun invoke(old: List<Pair<String, List<FilterItemInfo>>>, new: List<Pair<String, List<FilterItemInfo>>>) {
        with(fragment) {
            viewModel.setSelected(new)
            viewModel.loadRecords(requireContext(), false)
        }
    }
}
