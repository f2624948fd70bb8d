package app.heartrate.tracker

import com.google.android.material.datepicker.v_2
import pairs.Pair2

class DateRangeSelectedHandler(
    private val fragment: TrendsFragment,
    private val picker: v_2<Pair2<Long, Long>>
) : Function2<Long, Long, Unit> {

    override fun invoke(startMillis: Long, endMillis: Long) {
        fragment.viewModel.refreshData(startMillis, endMillis)
        fragment.viewModel.buildData(picker.requireContext())
    }
}
