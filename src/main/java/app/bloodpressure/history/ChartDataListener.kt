package app.bloodpressure.history

import kotlin.jvm.internal.Lambda
import bloodpressure.data.FilterItem

/**
 * Applies the second of the two received lists to the view model and reloads the records.
 */
class ChartDataListener constructor(
    val fragment: BPTrendsFragment
) : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        p1 as List<*>
        p2 as List<*>
        @Suppress("UNCHECKED_CAST")
        fragment.viewModel.setFilteredList(p2 as List<Pair<String, List<FilterItem>>>)
        fragment.viewModel.reloadRecords(fragment.requireContext(), false)
        return Unit
    }
}
