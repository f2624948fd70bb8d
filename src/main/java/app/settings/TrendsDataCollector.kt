package app.settings

import app.util.AppUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector

class TrendsDataCollector(private val fragment: TrendsFragment) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        fragment.profileViewModel.emitSections(value)

        val bmiVm = fragment.goalViewModel
        AppUtils.startCoroutineWithOptions(
            bmiVm.viewModelScope,
            Dispatchers.Main,
            0,
            { bmiVm.events.emit(value) },
            0
        )
    }
}
