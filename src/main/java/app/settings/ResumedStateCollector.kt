/*
 * Runs ResumedStateBlock for each emitted placement once the fragment is at least RESUMED; emit
 * suspends until the block ends, delaying the next value.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.FlowCollector

class ResumedStateCollector(
    private val fragment: HomeFragment,
) : FlowCollector<String> {
    override suspend fun emit(placement: String) {
        fragment.lifecycle.whenStateAtLeast(
            Lifecycle.State.RESUMED,
            ResumedStateBlock(fragment, placement),
        )
    }
}
