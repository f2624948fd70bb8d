package app.bloodpressure.history

import com.google.android.material.datepicker.MaterialDatePicker
import kotlin.jvm.internal.Lambda

/**
 * Receives the start and end of the date range picked in [picker], applies it to the
 * view model and reloads the records.
 */
class DateRangeListener constructor(
    val fragment: BPTrendsFragment,
    val picker: MaterialDatePicker<androidx.core.util.Pair<Long, Long>>
) : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val start = (p1 as Number).toLong()
        val end = (p2 as Number).toLong()
        fragment.viewModel.setDateRange(start, end)
        fragment.viewModel.reloadRecords(picker.requireContext())
        return Unit
    }
}
