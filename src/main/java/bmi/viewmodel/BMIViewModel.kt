package bmi.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import app.filter.AppSettings
import app.filter.FilterItemInfo
import app.ui.UiHelper
import bottomsheet.BaseViewModel
import com.google.gson.internal.e_2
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
    private var records: List<BMIDataBean> = emptyList()
    val filteredRecords = MutableStateFlow<List<BMIDataBean>>(ArrayList<BMIDataBean>())
    val filteredRecordsState = filteredRecords.asStateFlow()
    val summaryValues = MutableStateFlow(doubleArrayOf(63.5, 63.5, 20.0, 21.9))
    val summaryValuesState = summaryValues.asStateFlow()
    val filterConditions = MutableStateFlow<List<Pair<String, List<FilterItemInfo>>>>(ArrayList<Pair<String, List<FilterItemInfo>>>())
    val filterConditionsState = filterConditions.asStateFlow()

    val events = MutableSharedFlow<Any>(replay=1)
    val eventFlow = events.asSharedFlow()

    /**
     * The value is set inside a new coroutine, so a read right after this call may still see the
     * old conditions.
     */
    fun changeFilterConditions(list: List<Pair<String, List<FilterItemInfo>>>) {
        viewModelScope.launch(Dispatchers.IO) {
            filterConditions.value = list
        }
    }

    /**
     * A deleted record always reloads with filters cleared. A kept record clears the filter
     * conditions if it no longer matches them, or resets all filters if its time is outside the
     * date range.
     */
    fun onDataChange(context: Context, updatedItem: Any?) {
        viewModelScope.launch(Dispatchers.IO) {
            var resetFilters = false
            if (updatedItem is BMIDataBean) {
                val info = updatedItem
                if (info.isDeleted) {
                    resetFilters = true
                    // When the selected count equals the total, all filters are also reset and the
                    // user is told.
                    if (AppSettings.getSelectedCount() == AppSettings.getTotalCount()) {
                        resetFilters()
                        UiHelper.showMessage("体重数据已全部删除，筛选条件重置 2")
                    }
                } else {
                    val filtered = matchingRecords(info)
                    if (filtered.isEmpty()) {
                        UiHelper.showMessage("BMI条件筛选重置")
                        changeFilterConditions(ArrayList())
                    } else if (!isInDateRange(info.recordTime)) {
                        UiHelper.showMessage("BMI数据 日期不符合,日期筛选均重置")
                        resetFilters()
                    }
                }
            }
            // launchDataChange starts its own coroutine, and this one does not wait for it.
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

    fun resetFilters() {
        clearSelectedConditions();
        changeFilterConditions(ArrayList())
    }
    fun matchingRecords(dataBean: BMIDataBean) : ArrayList<BMIDataBean>{
        return BmiDataHelper.filterByTags(e_2.e(dataBean), filterConditionsState.value);
    }

    /**
     * force reloads stored records. If filters are cleared or nothing was loaded, sample data
     * replaces the list and selections are cleared.
     */
    fun launchDataChange(force: Boolean = true, clearFilters: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
                if (force){
                    filteredRecords.value = HealthDataPrefs.load()
                }
                // An empty result never stays empty; the seven sample records are shown instead.
                if (clearFilters||filteredRecordsState.value.isEmpty()){
                    filteredRecords.value = sampleRecords(this@BMIViewModel)
                    clearSelectedConditions()
                }
        }
    }

    fun getRecordCount(): Int {
        return filteredRecordsState.value.size
    }

    companion object {
        val VERSION = 0

        /**
         * Seven records, one per day going back from now. 86400000 ms is one day, so the third is
         * three days old.
         */
        fun sampleRecords(viewModel: BMIViewModel): List<BMIDataBean> {
            val now = System.currentTimeMillis()
            return e_2.t(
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
            // Computed last, so calculateBmi sees the filled-in height, weight and units.
            r.bmi = BmiDataHelper.calculateBmi(r)
            return r
        }
    }
}
