/*
 * Supplies blood-sugar records and filter options to the screens. It builds a default record from
 * the last stored reading plus the user's age and gender, filters record lists by the chosen
 * filter groups, and exports lists to CSV. Filter options come from buildFilterTags, which scans
 * stored records; loadFilterTags caches them in tagGroups and hands out fresh copies. refresh runs
 * refreshNewestByRecord in the background to store today's record time and count, and saveSyncTime
 * sets the date picker range from the sync time to now.
 */
package bloodsugar

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.filter.AppSettings
import app.filter.FilterItemInfo
import app.glucose.parseUserTags
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import app.store.BloodSugarStore
import app.util.AppUtils

object BsDataHelper {
    /**
     * Cached filter groups from buildFilterTags; it stays empty until the first loadFilterTags
     * call, then is reused until a refresh is requested.
     */
    var tagGroups: List<Pair<String, List<FilterItemInfo>>> = emptyList()

    /**
     * Seeds a new record with the last saved blood sugar and condition, the age and gender from
     * settings, and no user tags.
     */
    fun loadDefaultRecord(): BSRecord = BSRecord(
        BloodSugarStore.getLastRecordBloodSugar().toDouble(),
        BloodSugarStore.getLastRecordCondition()
    ).apply {
        age = AppSettings.getAge()
        gender = AppSettings.getGender()
        userTag = ""
    }

    // a record is kept only if it matches every non-empty filter group
    fun filterRecords(
        recordList: List<BSRecord>,
        filter: List<Pair<out String, List<FilterItemInfo>>>
    ): ArrayList<BSRecord> {
        val newList = ArrayList<BSRecord>()
        for (item in recordList) {
            val isCondition = ArrayList<Boolean>()

            for (pair in filter) {
                if (pair.second.isEmpty()) continue
                // The group kind is read from the first item only, so each pair should hold items
                // of a single group; a group key other than the three below adds no result and so
                // never excludes a record.
                when (pair.second[0].group) {
                    "conditions" -> {
                        val findItem = pair.second.find { it.condition == item.condition }
                        isCondition.add(findItem != null)
                    }
                    "notes" -> {
                        val nodes = item.parseUserTags()
                        // A record matches if any selected note appears among its parsed tags,
                        // e.g. selected {a, b} and tags [b, c] gives true.
                        isCondition.add(pair.second.any { nodes.contains(it.name) })

                    }
                    "Profile" -> {
                        // Age and gender must both match the same profile item, so a record aged
                        // 30 and male passes an item for 30 and male but not one for 30 and
                        // female.
                        val profile = pair.second.any {
                            it.age == item.age && it.gender == item.gender
                        }
                        isCondition.add(profile)
                    }
                }
            }

            // When every filter group is empty, no results are added and the record is kept, so an
            // empty filter returns all records.
            if (isCondition.isNotEmpty() && isCondition.contains(false)) {
                continue
            }


            newList.add(item)
        }
        return newList
    }


    fun exportCSV(context: Context, records: List<BSRecord>) = CsvExporter(context, records).exportCSV()

    /**
     * Sets the date picker range from the stored sync time up to the current moment.
     */
    fun saveSyncTime() {
        BloodSugarStore.setDatePickerStart(AppSettings.getSyncTime())
        BloodSugarStore.setDatePickerEnd(System.currentTimeMillis())
    }

    suspend fun buildFilterTags(): List<Pair<String, out List<FilterItemInfo>>> {
        // tags
        val source = BloodSugarDaoHelper.loadRecordsBetween()
        val topGroups = mutableListOf<FilterItemInfo>()
        // Records that share a gender and age fall into one bucket, which yields one Profile item
        // per distinct pair, read from the bucket's first record.
        val group = source.groupBy { "${it.gender}-${it.age}" }
        group.forEach {
            val gender = it.value[0].gender
            val age = it.value[0].age
            topGroups.add(
                FilterItemInfo(
                    "Profile",
                    group = "Profile",
                    gender = gender, age = age
                )
            )
        }

        // The sets drop duplicates, so each note and each condition appears once as an option.
        val noteSet = mutableSetOf<String>()
        val conditionSet = mutableSetOf<Int>()
        source.forEach { item ->
            item.parseUserTags().forEach { noteSet.add(it) }
            conditionSet.add(item.condition)
        }
        val conditionList = ArrayList<FilterItemInfo>()
        conditionSet.forEach {
            conditionList.add(FilterItemInfo("conditions", group = "conditions", condition = it))
        }

        val tagList = ArrayList<FilterItemInfo>()
        noteSet.forEach {
            tagList.add(FilterItemInfo(it, group = "notes"))
        }
        // The groups are returned in the order conditions, Profile, notes.
        return mutableListOf(
            "conditions" to conditionList,
            "Profile" to topGroups,
            "notes" to tagList
        )
    }

    suspend fun loadFilterTags(isRefresh: Boolean): List<Pair<String, List<FilterItemInfo>>> {
        // Rebuilds from the database only when a refresh is requested or the cache is empty.
        if (isRefresh || tagGroups.isEmpty()) {
            tagGroups = buildFilterTags()
        }
        // Each item is rebuilt from its name, group, gender, age and condition. Callers therefore
        // get objects separate from the cached ones, and no other field is carried over.
        val list = ArrayList<Pair<String, List<FilterItemInfo>>>()
        for ((key, value) in tagGroups) {
            val q = ArrayList<FilterItemInfo>()
            value.forEach {
                q.add(
                    FilterItemInfo(
                        it.name,
                        group = it.group,
                        gender = it.gender,
                        age = it.age,
                        condition = it.condition
                    )
                )
            }
            list.add(Pair(key, q))
        }
        return list
    }

    /** Refreshes today's newest record in BloodSugarStore in the background (the main screen's resume). */
    fun refresh() {
        // A new scope is created on each call and is not tied to any lifecycle, so the work
        // continues even if the caller goes away.
        CoroutineScope(Dispatchers.IO).launch { refreshNewestByRecord() }
    }

    suspend fun refreshNewestByRecord() {
        val now = System.currentTimeMillis()
        val start = AppUtils.startOfDayMillis(now)
        val end = AppUtils.endOfDayMillis(now)
        val list = BloodSugarDaoHelper.loadRecordsBetween(start, end)
        // Stores the time of the first record the DAO returns for today, and stores the number of
        // today's records as the count.
        val model = list.firstOrNull()
        // With no record today, the time is set to now and the count to 0.
        if (model != null) {
            BloodSugarStore.setLastTodayRecordTime(model.recordTime)
            BloodSugarStore.setLastTodayRecordCount(list.size)
        } else {
            BloodSugarStore.setLastTodayRecordTime(System.currentTimeMillis())
            BloodSugarStore.setLastTodayRecordCount(0)
        }
    }
}
