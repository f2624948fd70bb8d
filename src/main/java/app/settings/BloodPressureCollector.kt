/*
 * Forwards each emitted list of int–string pairs to postMessages on the activity-scoped
 * BPRecordViewModel, so every emission reaches the same shared instance.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import bloodpressure.record.BPRecordViewModel
import kotlinx.coroutines.flow.FlowCollector

class BloodPressureCollector(private val activity: FragmentActivity) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        ViewModelProvider(activity)[BPRecordViewModel::class.java].postMessages(value)
    }
}
