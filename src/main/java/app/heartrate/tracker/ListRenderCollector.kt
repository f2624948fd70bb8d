package app.heartrate.tracker

import com.lib.heartrate.db.HeartRateInfo
import kotlinx.coroutines.flow.FlowCollector

class ListRenderCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val items = value as List<HeartRateInfo>
        if (fragment.isAdded) {
            fragment.bindItems(fragment.binding.common, items)
        }
    }
}
