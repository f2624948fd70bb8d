package app.bloodpressure.history

import functions.BinaryCallback
import kotlin.jvm.internal.Lambda
import results.VoidResult

/**
 * Applies the second of the two received lists to the view model and reloads the records.
 */
class ChartDataListener constructor(
    val fragment: BPTrendsFragment
) : Lambda<Any>(2), BinaryCallback {
    override fun invoke(p1: Any?, p2: Any?): Any {
        p1 as List<*>
        p2 as List<*>
        fragment.getViewModel().setFilteredList(p2)
        fragment.getViewModel().reloadRecords(fragment.requireContext(), false)
        return VoidResult.INSTANCE
    }
}
