/*
 * Holds the state of the BMI history screen: a date range stored in HealthDataPrefs, the stored
 * records loaded for that range, and tag filter conditions that narrow them into filteredRecords.
 * launchDataChange is the central path: on an IO coroutine it reloads records, optionally clears
 * the filters, applies BmiDataHelper.filterByTags, sets dataState, and publishes either the
 * matches or sampleRecords. latestRecord and bmiAndRecords are derived from that one flow.
 * onDataChange looks at an edited or deleted record to decide whether filters must be dropped
 * before the reload. buildGroupedRecords turns a record list into day-headed rows for the history
 * list.
 */
package bmi.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import app.filter.AppSettings
import app.filter.FilterItemInfo
import app.ui.DateFormatUtils
import app.ui.UiHelper
import app.util.AppUtils
import app.bmidata.HistoryItem
import ads.NativeBannerAd
import com.lib.bmi.db.BMIDaoHelper
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import bottomsheet.BaseViewModel
import com.lib.bmi.db.BMIDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BMIViewModel : BaseViewModel()  {
    // 选中的筛选条件
    val selectedConditions = MutableStateFlow(ArrayList<FilterItemInfo>())
    val selectedConditionsState = selectedConditions.asStateFlow()
    /** The stored records in the date range, before the tag filter. */
    var records: List<BMIDataBean> = emptyList()
        private set
    /**
     * Written only by launchDataChange: the records that pass the tag filter, or the sample list
     * when none pass.
     */
    val filteredRecords = MutableStateFlow<List<BMIDataBean>>(ArrayList<BMIDataBean>())
    val filteredRecordsState = filteredRecords.asStateFlow()
    val summaryValues = MutableStateFlow(doubleArrayOf(63.5, 63.5, 20.0, 21.9))
    val summaryValuesState = summaryValues.asStateFlow()
    /**
     * Each pair is a group title with its items; launchDataChange and matchingRecords read the
     * current value through filterByTags.
     */
    val filterConditions = MutableStateFlow<List<Pair<String, List<FilterItemInfo>>>>(ArrayList<Pair<String, List<FilterItemInfo>>>())
    val filterConditionsState = filterConditions.asStateFlow()

    /** "data_show" while stored records match, "data_empty" while the samples stand in. */
    val dataState = MutableStateFlow("")
    val pageState = dataState.asStateFlow()
    val showData = filteredRecordsState
    /**
     * Empty lists are dropped first because maxBy throws on an empty list; each emission is the
     * record with the greatest recordTime.
     */
    val latestRecord = filteredRecordsState.filter { it.isNotEmpty() }.map { list -> list.maxBy { it.recordTime } }
    /**
     * Pairs the newest record's bmi (0f for an empty list) with the list sorted oldest first.
     */
    val bmiAndRecords = filteredRecordsState.map { list ->
        (list.maxByOrNull { it.recordTime }?.bmi ?: 0f) to list.sortedBy { it.recordTime }
    }

    /** The chosen date range. */
    val startTime: Long get() = HealthDataPrefs.rangeStartTime
    val endTime: Long get() = HealthDataPrefs.rangeEndTime
    /**
     * Takes the stored range once at construction; only setDateRange updates it afterwards.
     */
    val dateRangeState = MutableStateFlow(startTime to endTime)

    /**
     * The smaller argument goes to startOfDayMillis and the larger to endOfDayMillis, so the order
     * the caller passes them in does not matter. This does not reload records; launchDataChange
     * must follow.
     */
    fun setDateRange(start: Long, end: Long) {
        HealthDataPrefs.rangeStartTime = AppUtils.startOfDayMillis(minOf(start, end))
        HealthDataPrefs.rangeEndTime = AppUtils.endOfDayMillis(maxOf(start, end))
        dateRangeState.value = startTime to endTime
    }

    /**
     * Inclusive at both ends, against the stored range read at call time.
     */
    fun isInDateRange(time: Long): Boolean = time in startTime..endTime

    /**
     * The elements are not checked here; a list of another shape fails only later, when a
     * condition is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun setFilterConditions(list: List<*>) {
        filterConditions.value = list as List<Pair<String, List<FilterItemInfo>>>
    }

    fun clearSelectedConditions() {
        selectedConditions.value = ArrayList()
    }

    /** The history header: the date range shown. */
    fun buildTitle(context: Context, unlocked: Boolean): String = DateFormatUtils.getWeekDate(startTime, endTime)

    /** Day titles, each followed by that day's records (newest first), and an ad row after the first record. */
    fun buildGroupedRecords(context: Context, list: List<BMIDataBean>): List<HistoryItem> {
        val items = ArrayList<HistoryItem>()
        // Start of the day of the current group; -1 makes the first record always open a header.
        var day = -1L
        for (bean in list.sortedByDescending { it.recordTime }) {
            val start = AppUtils.startOfDayMillis(bean.recordTime)
            if (start != day) {
                day = start
                items.add(HistoryItem(0, DateFormatUtils.formatRelativeDay(context, bean.recordTime)))
            }
            items.add(HistoryItem(1, bean = bean))
            // The size is 2 only right after the first record (its header plus itself), so at most
            // one ad row is added, and only if an ad is loaded at build time.
            if (items.size == 2 && NativeBannerAd.nativeAd != null) items.add(HistoryItem(2))
        }
        return items
    }

    val events = MutableSharedFlow<Any>(replay=1)
    override val eventFlow = events.asSharedFlow()

    /**
     * The write runs on an IO coroutine, so the old conditions can still be visible right after
     * this returns.
     */
    fun changeFilterConditions(list: List<Pair<String, List<FilterItemInfo>>>) {
        viewModelScope.launch(Dispatchers.IO) {
            filterConditions.value = list
        }
    }

    /**
     * A deleted record always makes the reload drop filters. For an edited record that fails the
     * current filters, only filterConditions is cleared; if it passes but lies outside the date
     * range, both filter lists are reset, while the range itself stays. Any other input just
     * reloads with filters kept.
     */
    fun onDataChange(context: Context, updatedItem: Any?) {
        viewModelScope.launch(Dispatchers.IO) {
            var resetFilters = false
            if (updatedItem is BMIDataBean) {
                val info = updatedItem
                if (info.isDeleted) {
                    resetFilters = true
                    // Compares the shown list, which can be the sample list, with the unfiltered
                    // records from the last load, both taken before the reload.
                    if (getRecordCount() == records.size) {
                        resetFilters()
                        UiHelper.showMessage("体重数据已全部删除，筛选条件重置 2")
                    }
                } else {
                    val filtered = matchingRecords(info)
                    if (filtered.isEmpty()) {
                        UiHelper.showMessage("BMI条件筛选重置")
                        filterConditions.value = ArrayList()
                    } else if (!isInDateRange(info.recordTime)) {
                        UiHelper.showMessage("BMI数据 日期不符合,日期筛选均重置")
                        resetFilters()
                    }
                }
            }
            // Always reloads from the database, since force defaults to true.
            launchDataChange(clearFilters = resetFilters)
        }
    }

    override fun getMinTimeMillis(): Long {
        return HealthDataPrefs.minTimeMillis();
    }
    override fun getMaxTimeMillis(): Long {
        return HealthDataPrefs.maxTimeMillis();
    }
    override fun isFilterEnabled(): Boolean {
        return AppSettings.isFilterEnabled()
    }

    /**
     * Selected conditions clear at once; filterConditions clears on a later IO coroutine.
     */
    fun resetFilters() {
        clearSelectedConditions();
        changeFilterConditions(ArrayList())
    }
    /**
     * Wraps one record in a list so filterByTags reports whether it passes the current conditions;
     * an empty result means it does not.
     */
    fun matchingRecords(dataBean: BMIDataBean) : ArrayList<BMIDataBean>{
        return BmiDataHelper.filterByTags(listOf(dataBean), filterConditionsState.value);
    }

    /**
     * force reloads the stored records of the date range; clearFilters drops the filters. When no
     * record matches, sample data replaces the list.
     */
    fun launchDataChange(force: Boolean = true, clearFilters: Boolean = false) {
        // With force false, the records from the last load are filtered again without a query.
        viewModelScope.launch(Dispatchers.IO) {
                if (force){
                    records = BMIDaoHelper.queryRecordRange(startTime, endTime)
                }
                // Must run before the filter below so it sees the emptied conditions.
                if (clearFilters) {
                    clearSelectedConditions()
                    filterConditions.value = ArrayList()
                }
                val shown = BmiDataHelper.filterByTags(records, filterConditionsState.value)
                // Both values come from the same emptiness check, so "data_empty" always goes with
                // the sample list.
                dataState.value = if (shown.isEmpty()) "data_empty" else "data_show"
                filteredRecords.value = if (shown.isEmpty()) sampleRecords(this@BMIViewModel) else shown
        }
    }

    /**
     * Counts the shown list, so it is 7 while the sample list is showing, not 0.
     */
    fun getRecordCount(): Int {
        return filteredRecordsState.value.size
    }

    companion object {
        val VERSION = 0

        /**
         * Seven records, one per day from 1 to 7 days before now (86400000 ms is one day).
         */
        fun sampleRecords(viewModel: BMIViewModel): List<BMIDataBean> {
            val now = System.currentTimeMillis()
            return listOf(
                createRecord(63.73, now - 86400000L),
                createRecord(63.76, now - 2 * 86400000L),
                createRecord(63.81, now - 3 * 86400000L),
                createRecord(63.79, now - 4 * 86400000L),
                createRecord(63.81, now - 5 * 86400000L),
                createRecord(64.0, now - 6 * 86400000L),
                createRecord(63.83, now - 7 * 86400000L)
            )
        }

        fun createRecord(weight: Double, time: Long): BMIDataBean {
            val r = BMIDataBean()
            r.recordTime = time
            r.age = 35
            r.height = 170.0
            r.weight = weight
            r.heightUnit = 0
            r.weightUnit = 1
            // Runs last because it derives bmi from the fields set above.
            r.bmi = BmiDataHelper.calculateBmi(r)
            return r
        }
    }
}
