/*
 * Receives the two ends of a date range picker's selection and stores them as the view model's
 * time range. It then reloads records using the picker's context.
 */
package heartrate.history

import com.google.android.material.datepicker.MaterialDatePicker
import kotlin.jvm.internal.Lambda
import androidx.core.util.Pair as Pair2

class DateRangeListener(
    private val fragment: HistoryFragment,
    private val picker: MaterialDatePicker<Pair2<Long, Long>>
) : Lambda<Unit>(2), Function2<Long, Long, Unit> {
    override fun invoke(from: Long, to: Long) {
        with(fragment) {
            viewModel.setTimeRange(from, to)
            viewModel.loadRecords(picker.requireContext())
        }

    }
}
