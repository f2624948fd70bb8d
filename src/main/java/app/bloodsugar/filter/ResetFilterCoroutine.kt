/*
 * Clears the dialog's selections, rebuilds its filter groups and hands them to the list adapter on
 * the main thread.
 */
package app.bloodsugar.filter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BSFilterRecordDialog.resetFilter() {
    // Emptied first so buildConditionGroups re-marks no earlier selections as selected.
    currentConditions = emptyList()
    val groups = buildConditionGroups()
    // Needs the adapter that onCreate attaches; before then, the cast fails.
    withContext(Dispatchers.Main) {
        (binding.filterList.adapter as BSFilterConditionAdapter).updateItems(groups)
    }
}
