/*
 * Stores each emitted list as the fragment's records, which ChartDataCollector compares against
 * the selected count.
 */
package app.heartrate.tracker

import com.lib.heartrate.db.HeartRateInfo
import kotlinx.coroutines.flow.FlowCollector

class ListStoreCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        fragment.records = value as List<HeartRateInfo>
    }
}
