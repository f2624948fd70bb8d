/*
 * Serves as a two-argument callback that stores the picked start and end millis as the trends view
 * model's time range, then rebuilds that data.
 */
package app.heartrate.tracker

import androidx.core.util.Pair as Pair2
import com.google.android.material.datepicker.MaterialDatePicker

class DateRangeSelectedHandler(
    private val fragment: TrendsFragment,
    private val picker: MaterialDatePicker<Pair2<Long, Long>>
) : Function2<Long, Long, Unit> {

    override fun invoke(startMillis: Long, endMillis: Long) {
        fragment.viewModel.setTimeRange(startMillis, endMillis)
        fragment.viewModel.buildData(picker.requireContext())
    }
}
