/*
 * Clears the fragment's shownTabs whenever the collected count is zero; any other count leaves it
 * unchanged.
 */
package app.settings

import kotlinx.coroutines.flow.FlowCollector

class ZeroCountClearCollector(
    private val fragment: HomeFragment,
) : FlowCollector<Int> {
    override suspend fun emit(count: Int) {
        if (count == 0) {
            fragment.shownTabs.clear()
        }
    }
}
