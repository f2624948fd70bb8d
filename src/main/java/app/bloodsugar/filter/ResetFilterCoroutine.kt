package app.bloodsugar.filter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BSFilterRecordDialog.resetFilter() {
    val groups = buildConditionGroups()
    withContext(Dispatchers.Main) {
        (binding.filterList.adapter as BSFilterConditionAdapter).updateItems(groups)
    }
}
