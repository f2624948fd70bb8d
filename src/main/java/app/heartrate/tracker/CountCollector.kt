/*
 * Writes the three numbers of each emitted Triple into countA, countB and countC in order, and
 * skips emissions while the fragment is detached.
 */
package app.heartrate.tracker

import kotlinx.coroutines.flow.FlowCollector

class CountCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val counts = value as Triple<Int, Int, Int>
        if (!fragment.isAdded) return

        fragment.binding.countA.text = counts.first.toString()
        fragment.binding.countB.text = counts.second.toString()
        fragment.binding.countC.text = counts.third.toString()
    }
}
