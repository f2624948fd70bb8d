package app.heartrate.model

import app.filter.AppSettings
import app.heartrate.db.HRDaoHelper
import com.lib.heartrate.db.HeartRateInfo

/** Heart-rate records for the screens: new blank records, and the stored ones held after a load. */
object HeartRateRepository {

    /** The stored records (not deleted, newest first) as last loaded; null until loaded or after [resetCache]. */
    @Volatile
    var records: List<HeartRateInfo>? = null
        private set

    /** A new record taken now with the user's age and gender and the measure state picked last. */
    @JvmStatic
    fun createInfo(isMeasure: Boolean): HeartRateInfo {
        val now = System.currentTimeMillis()
        return HeartRateInfo().apply {
            recordTime = now
            updateTime = now
            age = AppSettings.age
            gender = AppSettings.gender
            measureState = HeartRateSettings.measureState
            this.isMeasure = isMeasure
        }
    }

    fun resetCache() {
        records = null
    }

    /** Loads the stored records again when [force] is set or none are held. */
    suspend fun refresh(force: Boolean) {
        if (force || records == null) {
            records = HRDaoHelper.getAllRecords()
        }
    }

    /** The records matching every filter group that has a selected item: a state group by the record's measure state, a tags group by its notes. */
    @JvmStatic
    fun filterSelected(list: List<HeartRateInfo>, selected: List<Pair<String, List<FilterItemInfo>>>?): List<HeartRateInfo> {
        val groups = selected.orEmpty().map { (group, items) -> group to items.filter { it.isSelected } }.filter { it.second.isNotEmpty() }
        return list.filter { record ->
            groups.all { (_, items) ->
                items.any { item -> if (item.type == FilterItemInfo.TYPE_STATE) item.name == record.measureState else record.notes.orEmpty().contains(item.name) }
            }
        }
    }

    /** The filter groups the records offer: their measure states, then their note tags. */
    @JvmStatic
    fun filterGroups(list: List<HeartRateInfo>): List<Pair<String, List<FilterItemInfo>>> = listOf(
        FilterItemInfo.TYPE_STATE to list.mapNotNull { it.measureState?.takeIf(String::isNotEmpty) }.distinct().map { FilterItemInfo(FilterItemInfo.TYPE_STATE, it) },
        FilterItemInfo.TYPE_TAGS to list.flatMap { it.notes.orEmpty() }.distinct().map { FilterItemInfo(FilterItemInfo.TYPE_TAGS, it) }
    ).filter { it.second.isNotEmpty() }

    /** Drops the held records, so the next load reads the store. */
    fun clearRecords() = resetCache()

    /** Records shown when the filter leaves none: there are no bundled sample records. */
    fun getDefaultRecords(): List<HeartRateInfo> = emptyList()

    /** A blank record for a manual entry (see [createInfo]). */
    @JvmStatic
    fun loadRecord(isMeasure: Boolean): HeartRateInfo = createInfo(isMeasure)
}
