/*
 * Keeps the blood sugar records and derives from them the shown list, its statistics, the filter
 * conditions and the date range text. Calls to refresh load records in the date picker's range (or
 * reuse the cached ones), filter them by range and then by the condition flow, and fall back to
 * eight sample records when nothing matches. The result is copied into the display flow, and min,
 * max and average are computed from it. Calls to onDataChange first decide whether filters or the
 * date range must be reset, then refresh. The date range lives in BloodSugarStore, so every read
 * sees the latest stored bounds.
 */
package viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import app.filter.AppSettings
import app.filter.FilterItemInfo

import logging.Log2

import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import app.store.BloodSugarStore

import app.ui.UiHelper

import app.glucose.getGlucoseStage
import bloodsugar.BloodSugarStage
import bloodsugar.BsDataHelper
import bloodsugar.BsHistoryItem
import app.ui.DateFormatUtils
import app.util.AppUtils

import bottomsheet.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import kotlin.math.max
import kotlin.math.min

class BSViewModel : BaseViewModel() {
    // 血糖记录数据流
    private val _allData = MutableStateFlow<List<BSRecord>>(mutableListOf())
    val allDataFlow = _allData.asStateFlow()

    private val _displayData = MutableStateFlow<List<BSRecord>>(mutableListOf())
    val displayDataFlow = _displayData.asStateFlow()

    /**
     * Index 0 holds the average, 1 the maximum and 2 the minimum of the displayed readings; every
     * slot reads 80.0 until the first refresh replaces the array.
     */
    private val _statsState = MutableStateFlow(DoubleArray(3) { 80.0 })
    val statsFlow = _statsState.asStateFlow()

    // 筛选条件状态
    private val _filterConditions = MutableStateFlow<List<Pair<String, List<FilterItemInfo>>>>(mutableListOf())
    val filterConditionsFlow = _filterConditions.asStateFlow()

    /**
     * With replay 1, a collector that subscribes after setArticlesData still receives the last
     * list.
     */
    private val _articles = MutableSharedFlow<List<Pair<Int, String>>>(replay = 1)
    val readOnlyArticles = _articles.asSharedFlow()

    // 按时间范围筛选后的血糖数据(没有副本处理)
    var filteredRecords = listOf<BSRecord>()
        private set

    /** "data_show" while records match, "data_empty" while sample records stand in. */
    private val _state = MutableStateFlow("")
    val state = _state.asStateFlow()

    /** The shown date range: the date picker's stored bounds. */
    val rangeStart: Long get() = BloodSugarStore.getDatePickerMin()
    val rangeEnd: Long get() = BloodSugarStore.getDatePickerMax()

    /**
     * Only stores the bounds; nothing is reloaded until refresh is called, which then reads them
     * through rangeStart and rangeEnd.
     */
    fun changeDateRange(start: Long, end: Long) {
        BloodSugarStore.setDatePickerStart(start)
        BloodSugarStore.setDatePickerEnd(end)
    }

    /** Back to the whole range: from the first record to now. */
    fun resetState() = BsDataHelper.saveSyncTime()

    /**
     * Both ends are inclusive, so a record stamped exactly at rangeEnd counts as in range.
     */
    fun isRecordTimeInRange(time: Long) = time in rangeStart..rangeEnd

    /** The range as shown above the list: first day - last day. */
    fun formatFilterText(context: Context, enabled: Boolean): String {
        // A stored start of 0 or less is replaced by the sync time, so the text never begins with
        // the epoch.
        val start = if (rangeStart > 0) rangeStart else AppSettings.getSyncTime()
        return DateFormatUtils.formatDate(start) + " - " + DateFormatUtils.formatDate(rangeEnd)
    }

    /** The list rows: a title row for each day, its records, and one ad row after the first record. */
    fun formatForAdapter(context: Context, records: List<BSRecord>): List<BsHistoryItem> {
        val rows = ArrayList<BsHistoryItem>()
        var day = -1L
        // Row types are 0 for a day title, 1 for a record and 2 for the ad. Two records on day A
        // then one on day B give: title A, record, ad, record, title B, record.
        records.forEachIndexed { index, record ->
            val start = AppUtils.startOfDayMillis(record.recordTime)
            // Only the previous record's day is compared, so the records must be grouped by day;
            // interleaved days would repeat titles.
            if (start != day) {
                day = start
                rows.add(BsHistoryItem(0, DateFormatUtils.formatRelativeDay(context, record.recordTime), null))
            }
            rows.add(BsHistoryItem(1, null, record))
            if (index == 0) rows.add(BsHistoryItem(2, null, null))
        }
        return rows
    }

    private fun updateDisplay(hasData: Boolean) {
        _state.value = if (hasData) "data_show" else "data_empty"
    }

    /**
     * Newest first: three records today, three a day earlier and two two days earlier, with
     * offsets given in milliseconds.
     */
    fun createSampleRecords(): ArrayList<BSRecord> {
        val records = ArrayList<BSRecord>()
        val currentTime = System.currentTimeMillis()

        // 测试数据
        records.add(createRecord(115.0, currentTime))
        records.add(createRecord(105.3, currentTime - 30 * 60 * 1000))
        records.add(createRecord(79.0, currentTime - 2 * 60 * 60 * 1000))

        records.add(createRecord(68.7, currentTime - 24 * 60 * 60 * 1000))
        records.add(createRecord(92.5, currentTime - 24 * 60 * 60 * 1000 - 60 * 60 * 1000))
        records.add(createRecord(107.6, currentTime - 24 * 60 * 60 * 1000 - 2 * 60 * 60 * 1000))

        records.add(createRecord(134.2, currentTime - 2 * 24 * 60 * 60 * 1000))
        records.add(createRecord(128.2, currentTime - 2 * 24 * 60 * 60 * 1000 - 60 * 60 * 1000))
        return records
    }

    fun createRecord(
        bloodSugar: Double, recordTime: Long
    ): BSRecord {
        // The record time also serves as the id and the change time; the condition is copied from
        // the last stored record.
        return BSRecord().apply {
            this.idByInsertTime = recordTime
            this.dataChangesTime = recordTime
            this.recordTime = recordTime
            this.bloodSugar = bloodSugar
            this.isDeleted = false
            this.age = 35
            this.condition = BloodSugarStore.getLastRecordCondition()
        }
    }

    /**
     * A true isDemoData reloads from the database between the range bounds; false reuses the
     * cached allDataFlow value. A true isReset clears filters when the conditions match nothing.
     */
    fun refresh(isDemoData: Boolean = true, isReset: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // 检查缓存数据
            val dbData = if (isDemoData) BloodSugarDaoHelper.loadRecordsBetween(
                rangeStart, rangeEnd
            ) else allDataFlow.value
            Log2.d("buildData: dbData = ${dbData.size}")
            val data = mutableListOf<BSRecord>()
            if (dbData.isNotEmpty()) {
                _allData.value = dbData

                // 查询范围时间对应的数据
                filteredRecords = dbData.filter { it.recordTime in rangeStart..rangeEnd }

                // 可根据条件再筛选一次
                data.addAll(BsDataHelper.filterRecords(filteredRecords, filterConditionsFlow.value))

                // Matching records are shown as they are. With isReset, filters are cleared and a
                // fresh refresh runs with default arguments. That inner call has isReset false, so
                // it cannot loop, and the return skips the stats for this empty list.
                if (data.isNotEmpty()) {
                    // 有数据，显示表格
                    updateDisplay(true)
                } else if (isReset)  // 查找条件无数据，前端控制提示文本
                {
                    // 重置筛选条件，刷新即可
                    clearFilters()
                    UiHelper.showMessage("血糖筛选数据已全部删除，条件重置")
                    refresh()
                    return@launch
                } else {
                    updateDisplay(false)

                    // 找不到数据使用测试数据
                    data.addAll(createSampleRecords())
                }
            } else {
                // The range holds no records at all, so the samples also become the cached list
                // and filteredRecords is emptied.
                updateDisplay(false)
                // 找不到数据使用测试数据
                data.addAll(createSampleRecords())
                filteredRecords = emptyList()
                data.also { _allData.value = it }
            }

            // 首次加载同步更新
            if (AppSettings.getSyncTime() == 0L) {
                // The cached list is never empty here, because it holds either the database
                // records or the eight samples, so last() does not throw.
                AppSettings.setSyncTime(allDataFlow.value.last().recordTime)
                clearFilters()
            }

            // 防止副作用
            _displayData.value = data.map { BSRecord(it) }.toMutableList()

            // The display list is never empty when this runs, so the average never divides by
            // zero. The minimum starts at 630; the maximum and sum start at 0. Readings 115, 105.3
            // and 79 give min 79, max 115 and average 299.3 / 3 ≈ 99.77.
            DoubleArray(3) { 0.0 }.let { stats ->
                stats[2] = 630.0
                for (item in displayDataFlow.value) {
                    stats[2] = min(item.bloodSugar, stats[2])
                    stats[1] = max(item.bloodSugar, stats[1])
                    stats[0] += item.bloodSugar
                }
                stats[0] /= displayDataFlow.value.size  // average
                _statsState.value = stats  // update
            }

        }
    }

    /**
     * Only replaces the conditions; the list changes on the next refresh.
     */
    fun changeFilterConditions(data: List<Pair<String, List<FilterItemInfo>>>) {
        _filterConditions.value = data
    }

    /**
     * Anything other than a BSRecord just triggers a refresh. A deleted record clears the filters
     * when the sync time equals the maximum sync time. An edited or added record clears them if it
     * fails the current conditions. Otherwise, if it lies outside the date range, the range is
     * reset. The deletion flag becomes isReset, so refresh clears filters if the deletion leaves
     * no matches.
     */
    fun onDataChange(context: Context, newData: Any?) {
        viewModelScope.launch(Dispatchers.IO) {
            // 用于刷新前端列表可见性显示提示文本
            // 只有删除操作没有数据需要告知前端
            var isDeleted = false

            if (newData is BSRecord) {  // 修改、删除
                isDeleted = newData.isDeleted
                if (isDeleted) {
                    if (AppSettings.getSyncTime() == AppSettings.getMaxSyncTime()) {
                        UiHelper.showMessage("血糖数据已全部删除，筛选条件重置 2")
                        clearFilters()
                    }
                } else {  // 非删除操作，即修改，新增操作
                    // 删除/修改数据刷新全部条件，重新筛选
                    if (findMatchingRecords(newData).isEmpty()) {
                        UiHelper.showMessage("血糖条件筛选重置")
                        clearFilters()
                    } else if (!isRecordTimeInRange(newData.recordTime)) {
                        UiHelper.showMessage("新增数据导血糖时间筛选重置")
                        resetState()
                    }
                }
            }

            refresh(isReset = isDeleted)
        }
    }

    /**
     * While samples are shown, this counts the sample records too.
     */
    val displayCount: Int
        get() = displayDataFlow.value.size

    fun exportCSV(context: Context) {
        viewModelScope.launch(Dispatchers.Main) {
            // Exports what is displayed; sample records are not exported.
            BsDataHelper.exportCSV(context, if (state.value == "data_empty") emptyList() else displayDataFlow.value)
        }

    }

    /** The stage pie: for each stage, the number of [records] in it, its colour and its label. */
    fun formatPieChartData(context: Context, records: List<BSRecord>): List<Triple<Int, Int, String>> =
        BloodSugarStage.values().map { stage ->
            Triple(records.count { it.getGlucoseStage() == stage }, stage.getColor(context), context.getString(stage.getLabelRes()))
        }

    /**
     * Emits on the main dispatcher, and the replay cache keeps the list for later collectors.
     */
    fun setArticlesData(data: List<Pair<Int, String>>) {
        viewModelScope.launch(Dispatchers.Main) {
            _articles.emit(data)
        }
    }

    /**
     * Resets the range and empties the conditions; callers must still call refresh to apply them.
     */
    fun clearFilters() {
        resetState()
        changeFilterConditions(mutableListOf())
    }

    /**
     * An empty result means the single record fails the current conditions.
     */
    fun findMatchingRecords(data: BSRecord): ArrayList<BSRecord> {
        return BsDataHelper.filterRecords(listOf(data), filterConditionsFlow.value)
    }

    /**
     * Returns the same stored bounds as rangeStart and rangeEnd.
     */
    override fun getMinTime(): Long {
        return BloodSugarStore.getDatePickerMin()
    }

    override fun getMaxTime(): Long {
        return BloodSugarStore.getDatePickerMax()
    }

    override fun getIsEnable(): Boolean {
        return AppSettings.isEnabled()
    }
}
