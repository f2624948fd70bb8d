/*
 * Sends each emitted list to two activity-scoped view models: HeartRateRecordViewModel receives it
 * directly through emitSections, then BMIViewModel's events get it from a coroutine started on the
 * Main dispatcher in that view model's own scope.
 */
package app.settings

import app.util.AppUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import bmi.viewmodel.BMIViewModel
import heartrate.feature.HeartRateRecordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector

class TrendsDataCollector(private val activity: FragmentActivity) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        ViewModelProvider(activity)[HeartRateRecordViewModel::class.java].emitSections(value)

        val bmiVm = ViewModelProvider(activity)[BMIViewModel::class.java]
        AppUtils.startCoroutineWithOptions(
            bmiVm.viewModelScope,
            Dispatchers.Main,
            0,
            { bmiVm.events.emit(value) },
            0
        )
    }
}
