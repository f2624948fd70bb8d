/*
 * Renders each emitted list of number-and-text pairs into the binding's common section, but only
 * while the fragment is added.
 */
package app.heartrate.tracker

import kotlinx.coroutines.flow.FlowCollector

class ListRenderCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val items = value as List<Pair<Int, String>>
        if (fragment.isAdded) {
            fragment.bindItems(fragment.binding.common, items)
        }
    }
}
