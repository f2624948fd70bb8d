package app.settings

import bloodpressure.record.BPRecordViewModel
import kotlinx.coroutines.flow.FlowCollector

class BloodPressureCollector(private val fragment: TrendsFragment) : FlowCollector<List<BPRecord>> {
    override suspend fun emit(value: List<BPRecord>) {
        (fragment.recordViewModel.value as BPRecordViewModel).postMessages(value)
    }
}
