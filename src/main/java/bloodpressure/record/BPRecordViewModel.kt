/*
 * Holds the blood-pressure record screen's state in flows and runs record reloads, filter updates
 * and CSV export on the IO dispatcher. Each reload is handed to BuildBloodPressureDataCoroutine,
 * which receives this view model itself. When a record changes, onDataChange decides whether the
 * time range and filters are reset and then reloads. The query range is read from BpPreferences on
 * every access, and pageState both selects the page's display and decides whether export gets any
 * records.
 */
package bloodpressure.record

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.filter.AppSettings
import app.ui.UiHelper
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BpPreferences
import bloodpressure.data.FilterItem
import bottomsheet.BaseViewModel
import com.lib.bloodpressure.db.BloodPressureInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Collections

class BPRecordViewModel() : BaseViewModel() {

    /**
     * Wrapped as a synchronized list because IO coroutines use it; clearCachedRecords also locks
     * on it explicitly around clear.
     */
    val allRecords: MutableList<BloodPressureInfo> = Collections.synchronizedList(ArrayList())

    /**
     * With replay = 1, a collector that subscribes late still receives the most recently emitted
     * value.
     */
    val dataChannel = MutableSharedFlow<Any>(replay = 1)
    val dataFlow = dataChannel.asSharedFlow()

    val exportChannel = MutableSharedFlow<Any>(replay = 1 )
    val exportFlow = exportChannel.asSharedFlow()

    val messageChannel = MutableSharedFlow<Any>(replay = 1)
    val messageFlow = messageChannel.asSharedFlow()

    private val _updateChannel = MutableSharedFlow<List<Pair<Int, String>>>(replay = 1)
    val updateFlow = _updateChannel.asSharedFlow()

    /**
     * Starts empty, and clearCachedRecords sets it back to a fresh empty list.
     */
    val recordListState = MutableStateFlow<List<BloodPressureInfo>>(ArrayList())
    val recordList: StateFlow<List<BloodPressureInfo>> = recordListState.asStateFlow()

    private val _filteredList = MutableStateFlow<List<Pair<String, List<FilterItem>>>>(ArrayList())
    val filteredList: StateFlow<List<Pair<String, List<FilterItem>>>> = _filteredList.asStateFlow()

    val loadingState = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    /**
     * onDataChange passes triggerFlow as true only after a deletion; every other caller shown
     * keeps the default false.
     */
    fun reloadRecords(context: Context, useDatabase: Boolean = true, triggerFlow: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            BuildBloodPressureDataCoroutine(useDatabase, this@BPRecordViewModel, triggerFlow, context).invoke(this)
        }
    }

    /**
     * The value is set from an IO coroutine, and a StateFlow skips emitting a value equal to its
     * current one.
     */
    fun setFilteredList(filteredRecords: List<Pair<String, List<FilterItem>>>) {
        viewModelScope.launch(Dispatchers.IO) {
            _filteredList.value = filteredRecords
        }
    }

    fun exportCSV(activity: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the STATE_CONTENT state exports allRecords; STATE_EMPTY and STATE_NO_MATCH pass
            // an empty list instead.
            BPDataHelper.exportCSV(activity, if (pageState.value == STATE_CONTENT) allRecords else emptyList())
        }
    }

    /**
     * Runs the single record through BPDataHelper.filterRecords with the current filter selection;
     * onDataChange treats an empty result as the record not matching.
     */
    fun findMatchingRecords(record: BloodPressureInfo): List<BloodPressureInfo> {
        val itemList = ArrayList<BloodPressureInfo>()
        itemList.add(record)

        return BPDataHelper.filterRecords(itemList, filteredList.value)
    }

    fun onDataChange(context: Context, data: Any) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any data that is not a BloodPressureInfo skips every check and reloads with
            // triggerFlow false.
            var isDeleted = false
            if (data is BloodPressureInfo) {
                isDeleted = data.isDeleted
                if (isDeleted) {
                    // After a deletion, the range and filters are reset only when the current mode
                    // equals the default mode.
                    if (AppSettings.getMode() == AppSettings.getDefaultMode()) {
                        resetTimeRange()
                        setFilteredList(ArrayList())
                        UiHelper.showToast("")
                    }
                } else {
                    // For a saved record, filters that exclude it reset both range and filters,
                    // while a match whose time falls outside the range resets only the range.
                    val relevantItems = findMatchingRecords(data)
                    if (relevantItems.isEmpty()) {
                        UiHelper.showToast("")
                        resetTimeRange()
                        setFilteredList(ArrayList())
                    } else {
                        if (!isRecordTimeValid(data.recordTime)) {
                            UiHelper.showToast("")
                            resetTimeRange()
                        }
                    }
                }
            }
            // setFilteredList and reloadRecords each launch their own coroutine, so the reload is
            // not ordered after the filter update.
            reloadRecords(context, triggerFlow = isDeleted)
        }
    }

    fun postMessages(messages: List<Pair<Int, String>>) {
        viewModelScope.launch(Dispatchers.IO) {
            _updateChannel.emit(messages)
        }
    }

    override fun isFeatureEnabled(): Boolean {
        return AppSettings.isBloodPressureEnabled()
    }

    /**
     * queryStart and queryEnd call these on every read, so a new BpPreferences value takes effect
     * at once.
     */
    override fun getIntervalMillis(): Long {
        return BpPreferences.earliestSyncDay
    }
    override fun getTimeoutMillis(): Long {
        return BpPreferences.latestSyncDay
    }

    /** The page's state: 0 no record in the range, 1 records but none matching the filters, 2 records shown. */
    val pageState = MutableStateFlow(STATE_CONTENT)

    val queryStart: Long get() = getIntervalMillis()
    val queryEnd: Long get() = getTimeoutMillis()

    fun rangeStart(): Long = queryStart
    fun rangeEnd(): Long = queryEnd

    fun setDateRange(start: Long, end: Long) {
        BpPreferences.firstSyncTime = start
        BpPreferences.secondSyncTime = end
    }

    fun resetTimeRange() = BPDataHelper.saveSyncTimes()

    /** Back to the default range with no filters. */
    fun reset() {
        resetTimeRange()
        setFilteredList(ArrayList())
    }

    /**
     * Both bounds are inclusive: with a range of 1000 to 2000, a time of 2000 is valid and 2001 is
     * not.
     */
    fun isRecordTimeValid(time: Long): Boolean = time in queryStart..queryEnd

    fun showEmptyState() { pageState.value = STATE_EMPTY }
    /**
     * true gives STATE_CONTENT (2) and false gives STATE_NO_MATCH (1).
     */
    fun showState(hasMatches: Boolean) { pageState.value = if (hasMatches) STATE_CONTENT else STATE_NO_MATCH }

    fun clearCachedRecords() {
        synchronized(allRecords) { allRecords.clear() }
        recordListState.value = ArrayList()
    }

    companion object {
        /**
         * These values must stay in line with the pageState doc comment and with the STATE_CONTENT
         * check in exportCSV.
         */
        const val STATE_EMPTY = 0
        const val STATE_NO_MATCH = 1
        const val STATE_CONTENT = 2
    }
}
