package app.bloodpressure.history

import com.google.android.material.datepicker.v_2
import functions.BinaryCallback
import kotlin.jvm.internal.Lambda
import results.VoidResult
import util.Pair2

/**
 * Receives the start and end of the date range picked in [picker], applies it to the
 * view model and reloads the records.
 */
class DateRangeListener constructor(
    val fragment: BPTrendsFragment,
    val picker: v_2<Pair2<Long, Long>>
) : Lambda<Any>(2), BinaryCallback {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val start = (p1 as Number).toLong()
        val end = (p2 as Number).toLong()
        fragment.getViewModel().setDateRange(start, end)
        fragment.getViewModel().reloadRecords(picker.requireContext())
        return VoidResult.INSTANCE
    }
}
