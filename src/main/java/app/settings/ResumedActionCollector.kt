/*
 * Runs ResumedActionBlock for each emitted action once the fragment is at least RESUMED; emit
 * suspends until the block ends, delaying the next value.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.FlowCollector

class ResumedActionCollector(
    private val fragment: HomeFragment,
) : FlowCollector<String> {
    override suspend fun emit(action: String) {
        fragment.lifecycle.whenStateAtLeast(
            Lifecycle.State.RESUMED,
            ResumedActionBlock(fragment, action),
        )
    }
}
