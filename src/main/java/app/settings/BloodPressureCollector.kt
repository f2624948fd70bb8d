package app.settings

import kotlinx.coroutines.flow.FlowCollector

class BloodPressureCollector(private val fragment: TrendsFragment) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        fragment.recordViewModel.postMessages(value)
    }
}
