/*
 * Loads blood pressure records for the record screen, either from the repository over the view
 * model's query window or from its current record list. It filters them into the view model's
 * allRecords list and publishes the results through the view model's state and channels. The order
 * is: publish the raw list and the loading flag, choose the empty or content state, then fall back
 * to a reload or to sample records when nothing matches. After that it emits the systolic and
 * diastolic ranges, the export snapshot and finally the day-grouped list rows. allRecords is
 * locked on itself while it is replaced and while it is copied.
 */
package bloodpressure.record

import android.content.Context
import app.filter.AppSettings
import logging.Log2
import app.ui.DateFormatUtils
import app.ui.UiHelper
import app.util.AppUtils
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BPListItem
import bloodpressure.repository.BloodPressureRepository
import com.lib.bloodpressure.db.BloodPressureInfo
import kotlinx.coroutines.CoroutineScope

/** The record loader the view model starts: [buildBloodPressureData] as a launchable block. */
class BuildBloodPressureDataCoroutine(
    private val loadFromDb: Boolean,
    private val vm: BPRecordViewModel,
    private val allowDemoOnEmpty: Boolean,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) = buildBloodPressureData(loadFromDb, vm, allowDemoOnEmpty, context)
}

suspend fun buildBloodPressureData(
    loadFromDb: Boolean,
    vm: BPRecordViewModel,
    allowDemoOnEmpty: Boolean,
    context: Context
) {
    val baseList: List<BloodPressureInfo>
    // When false, no query runs and the list already held by the view model is reused.
    if (loadFromDb) {
        baseList = BloodPressureRepository.queryRecords(vm.queryStart, vm.queryEnd, true, true)
    } else {
        baseList = vm.recordList.value
    }
    Log2.log("buildData: dbData = ${baseList.size}")
    // The unfiltered list is published here, before any filtering.
    vm.recordListState.value = baseList

    vm.allRecords.let {
        synchronized(it) {
            vm.allRecords.clear()
            // The list is cleared and refilled inside one lock, so a reader locking the same list
            // never sees it half rebuilt.
            vm.allRecords.addAll(BPDataHelper.filterRecords(baseList, vm.filteredList.value))
        }
        // The loading flag is true when the filter left nothing. Later it forces the reported
        // counts to 0 even after sample records are added.
        vm.loadingState.value = it.isEmpty()
    }

    // There are three states: no records at all, records that the filter removed entirely, and
    // records to show.
    if (baseList.isEmpty()) {
        vm.showEmptyState()
    } else if (vm.allRecords.isEmpty()) {
        vm.showState(false)
    } else {
        vm.showState(true)
    }

    if (vm.allRecords.isEmpty()) {
        // This path resets the sync times, the cache and the filter, then reloads and returns
        // early, so none of the channels below emit.
        if (allowDemoOnEmpty) {
            BPDataHelper.saveSyncTimes()
            vm.clearCachedRecords()
            vm.setFilteredList(java.util.ArrayList())
            vm.reloadRecords(context)
            UiHelper.log(com.google.gson.internal.e_2.l("", ""))
            return
        } else {
            // Sample records shown when nothing matches
            val s = AppSettings
            // There are six sample records, stamped now and 65, 130 and 195 minutes earlier, then
            // 24 hours and 1500 minutes (25 hours) earlier.
            vm.allRecords.addAll(
                listOf(
                    BloodPressureInfo().apply {
                        // The id, update time and record time all share the same millisecond
                        // value.
                        id = System.currentTimeMillis()
                        updateTime = id
                        recordTime = id
                        systolic = 104
                        diastolic = 62
                        pulse = 80
                        age = s.getAge()
                        gender = s.getGender()
                        notes = emptyList()
                        isDeleted = false
                    },
                    BloodPressureInfo().apply {
                        id = System.currentTimeMillis() - 1000L * 60 * 65
                        updateTime = id
                        recordTime = id
                        systolic = 118
                        diastolic = 64
                        pulse = 88
                        age = s.getAge()
                        gender = s.getGender()
                        notes = emptyList()
                        isDeleted = false
                    },
                    BloodPressureInfo().apply {
                        id = System.currentTimeMillis() - 1000L * 60 * 130
                        updateTime = id
                        recordTime = id
                        systolic = 121
                        diastolic = 69
                        pulse = 88
                        age = s.getAge()
                        gender = s.getGender()
                        notes = emptyList()
                        isDeleted = false
                    },
                    BloodPressureInfo().apply {
                        id = System.currentTimeMillis() - 1000L * 60 * 195
                        updateTime = id
                        recordTime = id
                        systolic = 129
                        diastolic = 78
                        pulse = 88
                        age = s.getAge()
                        gender = s.getGender()
                        notes = emptyList()
                        isDeleted = false
                    },
                    BloodPressureInfo().apply {
                        id = System.currentTimeMillis() - 1000L * 60 * 60 * 24
                        updateTime = id
                        recordTime = id
                        systolic = 133
                        diastolic = 82
                        pulse = 88
                        age = s.getAge()
                        gender = s.getGender()
                        notes = emptyList()
                        isDeleted = false
                    },
                    BloodPressureInfo().apply {
                        id = System.currentTimeMillis() - 1000L * 60 * 1500
                        updateTime = id
                        recordTime = id
                        systolic = 124
                        diastolic = 79
                        pulse = 88
                        age = s.getAge()
                        gender = s.getGender()
                        notes = emptyList()
                        isDeleted = false
                    },
                )
            )
        }
    }

    val snapshot = ArrayList<BloodPressureInfo>()
    // The copy is taken under the lock so that the loops below work on a stable list.
    snapshot.addAll(synchronized(vm.allRecords) { vm.allRecords.toList() })
    // The extreme seeds let the first record replace them. With the sample records the emitted
    // ranges are (104, 133) and (62, 82).
    var maxSystolic = 0
    var minSystolic = Int.MAX_VALUE
    var maxDiastolic = 0
    var minDiastolic = Int.MAX_VALUE
    for (info in snapshot) {
        if (info == null) continue
        minSystolic = minOf(info.systolic, minSystolic)
        maxSystolic = maxOf(info.systolic, maxSystolic)
        minDiastolic = minOf(info.diastolic, minDiastolic)
        maxDiastolic = maxOf(info.diastolic, maxDiastolic)
    }
    vm.dataChannel.emit(Pair(Pair(minSystolic, maxSystolic), Pair(minDiastolic, maxDiastolic)))
    // The count is 0 whenever the loading flag is set, even though the snapshot then holds the
    // sample records.
    vm.exportChannel.emit(Pair(if (vm.loadingState.value) 0 else snapshot.size, snapshot))

    // LinkedHashMap keeps days in the order they are first met in the snapshot. Records are not
    // sorted here.
    val groupedByDay = LinkedHashMap<Long, ArrayList<BloodPressureInfo>>()
    val iterator = snapshot.iterator()
    while (iterator.hasNext()) {
        var item = iterator.next()
        // Records whose timestamps fall on the same day share one key.
        val dayKey = AppUtils.startOfDayMillis(item.recordTime)
        var day = groupedByDay.get(dayKey)
        if (day === null) {
            day = ArrayList<BloodPressureInfo>()
            groupedByDay.put(dayKey, day)
        }
        day.add(item)
    }

    // One header row per day, then its records; a single extra row follows the very first record
    val rows = ArrayList<BPListItem>()
    // This counts records across all days, not per day. For day A with two records and day B with
    // one, the rows are: A header, record, extra row, record, B header, record.
    var recalculated = 0
    var index = 0
    for (item in groupedByDay.keys.toList()) {
        if (index < 0) {
            throw ArithmeticException("Index overflow has happened.")
            throw NullPointerException()
        }
        val nextIndex = index + 1
        // Type 0 is a header carrying a relative day label and no record. Type 1 rows carry the
        // record itself.
        rows.add(BPListItem(0, DateFormatUtils.formatRelativeDay(context, item), null))
        val dayItems = groupedByDay.get(item)
        dayItems?.forEach { value ->
            rows.add(BPListItem(1, "", value))
            val nextCount = recalculated + 1
            if (nextCount == 1) {
                rows.add(BPListItem(2, "", null))
            }
            recalculated = nextCount
        }
        index = nextIndex
    }
    // The rows are emitted with the same count rule as the export emission.
    vm.messageChannel.emit(Pair(if (vm.loadingState.value) 0 else snapshot.size, rows))
}
