/*
 * Copies each emitted list of named filter groups into pendingItems only when it differs and is
 * non-empty, so an empty emission keeps the previous items.
 */
package app.heartrate.tracker

import app.heartrate.model.FilterItemInfo
import kotlinx.coroutines.flow.FlowCollector

class FilterListCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val items = value as List<Pair<String, List<FilterItemInfo>>>
        if (fragment.pendingItems != items) {
            if (items.isNotEmpty()) {
                fragment.pendingItems.clear()
                fragment.pendingItems.addAll(items)
            }
        }
    }
}
