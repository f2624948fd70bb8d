package heartrate.feature

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.filter.AppSettings
import app.heartrate.db.HRDaoHelper
import app.heartrate.model.FilterItemInfo
import app.heartrate.model.HeartRateRepository
import app.heartrate.model.HeartRateSettings
import app.heartrate.model.RecordListItem
import logging.Log2 as Log
import app.ui.formatRelativeDay
import app.ui.showMessage
import app.util.getEndOfDay
import app.util.getStartOfDay
import bottomsheet.BaseViewModel
import com.lib.heartrate.R
import com.lib.heartrate.db.HeartRateInfo
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * ViewModel that manages Heart Rate record data using SharedFlow pattern.
 *
 * Key features:
 * - SharedFlow-based data emission
 * - Separate streams for stats and records
 * - StateFlow for UI state (empty state, selected filters)
 */
class HeartRateRecordViewModel : BaseViewModel() {

    // ========== SharedFlow Emissions for Data Updates ==========

    /**
     * SharedFlow for emitting stats updates - use replay=1 to keep latest values
     */
    private val _statsEvents = MutableSharedFlow<Triple<Int, Int, Int>>(replay = 1)
    val statsFlow = _statsEvents.asSharedFlow()

    /**
     * StateFlow for managing records list - use private mutable version
     */
    private val _records = MutableStateFlow<List<HeartRateInfo>>(mutableListOf())
    val records: StateFlow<List<HeartRateInfo>> = _records.asStateFlow()

    /**
     * SharedFlow for emitting events related to records.
     * Uses replay=1 to keep the latest emitted value available for late collectors.
     * Payload: Pair(recordCount, List<HeartRateInfo>)
     */
    private val _listEvents = MutableSharedFlow<Pair<Int, List<HeartRateInfo>>>(replay = 1)
    val listEventsFlow = _listEvents.asSharedFlow()

    /**
     * SharedFlow to emit the final display list (with headers etc.) to UI
     * Payload: Pair(recordCount, List<RecordListItem>)
     */
    private val _listUpdates = MutableSharedFlow<Pair<Int, List<RecordListItem>>>(replay = 1)
    val listUpdatesFlow = _listUpdates.asSharedFlow()

    /**
     * StateFlow to track if the record list is empty - use private mutable version
     */
    private val _isEmpty = MutableStateFlow(true)
    val isEmpty: StateFlow<Boolean> = _isEmpty.asStateFlow()

    /**
     * StateFlow to track selected filters - use private mutable version
     */
    private val _selected = MutableStateFlow<List<Pair<String, List<FilterItemInfo>>>?>(mutableListOf())
    val selected: StateFlow<List<Pair<String, List<FilterItemInfo>>>?> = _selected.asStateFlow()

    /**
     * SharedFlow for emitting section events to be consumed by UI.
     * This flow is configured to replay the last emitted value, allowing new collectors to receive the latest state immediately.
     * Emits the list of sections passed to [emitSections].
     */
    private val sectionEvents = MutableSharedFlow<List<Pair<Int, String>>>(replay = 1)
    val sectionsFlow = sectionEvents.asSharedFlow()

    // ========== Private Implementation ==========

    // Filtered records used for stats, lists and export
    private val recordBuffer = mutableListOf<HeartRateInfo>()

    // One build at a time: each clears and refills recordBuffer
    private val buildLock = Mutex()

    /**
     * Returns the end of the day of the later of the two configured range bounds.
     */
    override fun endTimeMillis(): Long {
        val end = maxOf(HeartRateSettings.rangeStart, HeartRateSettings.rangeEnd)
        return getEndOfDay(end)
    }

    /**
     * Returns the start of the day of the earlier of the two configured range bounds.
     */
    override fun startTimeMillis(): Long {
        val start = minOf(HeartRateSettings.rangeStart, HeartRateSettings.rangeEnd)
        return getStartOfDay(start)
    }

    /**
     * Main data building function - fetches/filters records and emits updates via SharedFlow
     */
    fun buildData(
        context: Context,
        fromDb: Boolean = true,
        reload: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            buildLock.withLock { buildDataInternal(context, fromDb, reload) }
        }
    }

    private suspend fun buildDataInternal(
        context: Context,
        fromDb: Boolean,
        reload: Boolean
    ) {
        try {
            // Step 1: Clear and prepare buffer
            recordBuffer.clear()

            // Step 2: Get database records
            val dbData = if (fromDb) {
                val startTime = queryStart()
                val endTime = queryEnd()
                withContext(Dispatchers.IO) {
                    HRDaoHelper.queryRecords(startTime, endTime, true, true)
                }
            } else {
                records.value
            }
            Log.info("buildData: dbData = ${dbData.size}")
            // Step 3: Update main records state
            _records.value = dbData
            // Step 4: Filter records for selected categories
            recordBuffer += HeartRateRepository.filterSelected(dbData, selected.value)
            // Step 5: Update empty state
            _isEmpty.value = recordBuffer.isEmpty()
            // Step 6: Refresh stats display
            if (dbData.isEmpty()) {
                showEmptyStats()
            } else if (recordBuffer.isEmpty()) {
                refreshStats(false)
            } else {
                refreshStats(true)
            }
            // Step 7: Handle filtered empty state with default records
            if (recordBuffer.isEmpty()) {
                if (reload) {
                    // If reloading, clear records and refresh data
                    HeartRateRepository.clearRecords()
                    setSelected(emptyList())
                    resetRecords()
                    buildData(context)
                    showMessage(com.google.gson.internal.e_2.l("", ""))
                    return
                } else {
                    // If not reloading, add default records
                    recordBuffer += HeartRateRepository.getDefaultRecords()
                }
            }
            // Step 8: Calculate stats
            var sumBpm = 0
            var maxBpm = 0
            var minBpm = Int.MAX_VALUE
            for (item in recordBuffer) {
                sumBpm += item.bpm
                minBpm = min(item.bpm, minBpm)
                maxBpm = max(item.bpm, maxBpm)
            }
            val avgBpm = if (recordBuffer.isEmpty()) 0 else sumBpm / recordBuffer.size
            if (recordBuffer.isEmpty()) minBpm = 0
            // Step 9: Emit stats update
            _statsEvents.emit(Triple(avgBpm, maxBpm, minBpm))

            // Step 10: Emit list update
            _listEvents.emit(Pair(if (_isEmpty.value) 0 else recordBuffer.size, recordBuffer.toList()))
            // Step 11: Prepare final list items (with headers) for UI
            val newListItems = mutableListOf<RecordListItem>()
            // Group records by start of day
            val recordsByDate = recordBuffer.groupBy { HeartRateInfo ->
                getStartOfDay(HeartRateInfo.recordTime)
            }
            var totalRecords = 0
            // Build header + data list
            for (dateKey in recordsByDate.keys.toList()) {
                // Get formatted date label
                val dateLabel = context.formatRelativeDay(dateKey)
                newListItems += RecordListItem(0, dateLabel, null)
                recordsByDate[dateKey]?.forEach { record ->
                    newListItems += RecordListItem(1, "", record)
                    totalRecords++
                    if (totalRecords == 1) {
                        newListItems += RecordListItem(2, "", null)
                    }
                }
            }
            // Step 12: Emit final display list
            val countForUi = if (_isEmpty.value) 0 else recordBuffer.size
            _listUpdates.emit(Pair(countForUi, newListItems))

        } catch (exception: Throwable) {
            Log.error(exception)
        }
    }

    /**
     * Updates the filter selection
     */
    fun setSelected(c: List<Pair<String, List<FilterItemInfo>>>) {
        _selected.value = c
    }

    /**
     * Shows a toast when there are no records to export, otherwise exports the records in the background.
     */
    fun exportOrWarn(activity: Activity) {
        if (recordBuffer.isEmpty()) {
            Toast.makeText(activity, R.string.labelNothingToExport, Toast.LENGTH_SHORT).show()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            recordBuffer.exportToCsvFile(activity)
        }
    }

    /**
     * Returns the given record if it matches the selected filters, otherwise an empty list.
     */
    fun filterRecordsFor(record: HeartRateInfo): List<HeartRateInfo> {
        val recordList = mutableListOf(record)
        return HeartRateRepository.filterSelected(recordList, selected.value)
    }

    /**
     * Reacts to a changed HeartRateInfo record: resets records or filters where needed and rebuilds the data.
     * Payloads of any other type are ignored.
     */
    fun onRecordChanged(context: Context, payload: Any) {
        val evt = (payload as? HeartRateInfo) ?: return

        viewModelScope.launch(Dispatchers.IO) {
            val record = evt
            val isDeleted = evt.isDeleted
            if (isDeleted) {
                if (recordBuffer.size == records.value.size) {
                    resetRecords()
                    setSelected(emptyList())
                    showMessage(com.google.gson.internal.e_2.l("", ""))
                }
            } else {
                // Check if the record matches the selected filters
                var availableRecords = filterRecordsFor(record)
                if (availableRecords.isEmpty()) {
                    // The record matches none of the selected filters, so the selection is cleared
                    showMessage(com.google.gson.internal.e_2.l("", ""))
                    resetRecords()
                    setSelected(emptyList())
                } else if (!isWithinRange(evt.recordTime)) {
                    showMessage(com.google.gson.internal.e_2.l("", ""))
                    resetRecords()
                }
            }

            // Rebuild the data from the database
            buildData(context, reload = isDeleted)
        }
    }

    /** Sets the date range from the picker's two days. */
    fun setTimeRange(from: Long, to: Long) {
        HeartRateSettings.rangeStart = getStartOfDay(minOf(from, to))
        HeartRateSettings.rangeEnd = getEndOfDay(maxOf(from, to))
    }

    /** Reads the records of the range again; [reload] clears an empty selection (see [buildData]). */
    fun loadRecords(context: Context, reload: Boolean = true) = buildData(context, true, reload)

    /** The date range as text, "start - end". */
    fun getDateRangeText(context: Context, hasFilter: Boolean): String {
        val format = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM)
        return format.format(java.util.Date(startTimeMillis())) + " - " + format.format(java.util.Date(endTimeMillis()))
    }

    fun queryStart(): Long = startTimeMillis()
    fun queryEnd(): Long = endTimeMillis()
    fun isWithinRange(time: Long): Boolean = time in queryStart()..queryEnd()

    /** Back to the default date range (the last 30 days). */
    fun resetRecords() {
        HeartRateSettings.rangeStart = 0L
        HeartRateSettings.rangeEnd = 0L
    }

    /** No stored records in the range: the stats read zero. */
    private suspend fun showEmptyStats() = _statsEvents.emit(Triple(0, 0, 0))

    /** Whether the stats show values ([hasData]) or the filter left none. */
    private val _statsShown = MutableStateFlow(false)
    val statsShown: StateFlow<Boolean> = _statsShown.asStateFlow()
    private fun refreshStats(hasData: Boolean) {
        _statsShown.value = hasData
    }

    fun emitSections(sections: List<Pair<Int, String>>) {
        viewModelScope.launch(Dispatchers.IO) {
            sectionEvents.emit(sections)
        }
    }

    companion object {
        const val INITIAL_COUNT = 0
    }

    override fun hasPremiumAccess(): Boolean {
        return AppSettings.isVipEnabled()
    }
}
