package app.bloodpressure.history

import android.view.View
import androidx.core.content.ContextCompat
import bloodpressure.data.BloodPressureLevel
import bloodpressure.data.FilterItem
import com.lib.bloodpressure.db.BloodPressureInfo
import kotlinx.coroutines.flow.FlowCollector

/** The records of the range go to the page (the filter dialog counts over them). */
class ListCollector(private val fragment: BPTrendsFragment) : FlowCollector<List<BloodPressureInfo>> {
    override suspend fun emit(value: List<BloodPressureInfo>) {
        fragment.records = value
    }
}

/** Nothing to show: the page scrolls back up, locks and shows the empty block. */
class ScrollLockCollector(private val fragment: BPTrendsFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!fragment.isAdded) return
        val binding = fragment.binding
        binding.layoutEmpty.root.visibility = if (value) View.VISIBLE else View.GONE
        fragment.selectedFlags[1] = value
        fragment.updateVisibility(binding.llCollapse)
        binding.scrollView.scrollTo(0, 0)
        binding.scrollView.scrollingEnabled = !value
    }
}

/** The range's lowest and highest systolic and diastolic values. */
class RangeTextCollector(private val fragment: BPTrendsFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (!fragment.isAdded) return
        @Suppress("UNCHECKED_CAST")
        val (systolic, diastolic) = value as Pair<Pair<Int, Int>, Pair<Int, Int>>
        val binding = fragment.binding
        binding.tvSystolicMinNum.text = systolic.first.toString()
        binding.tvSystolicMaxNum.text = systolic.second.toString()
        binding.tvDiastolicMinNum.text = diastolic.first.toString()
        binding.tvDiastolicMaxNum.text = diastolic.second.toString()
        val vm = fragment.viewModel
        binding.tvDateRange.text = app.ui.DateFormatUtils.format(vm.queryStart, false) + " - " + app.ui.DateFormatUtils.format(vm.queryEnd, false)
    }
}

/** The shown records: bar chart, the three newest, the level pie and the filter count. */
class ChartUpdateCollector(private val fragment: BPTrendsFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (!fragment.isAdded) return
        @Suppress("UNCHECKED_CAST")
        val (count, snapshot) = value as Pair<Int, List<BloodPressureInfo>>
        fragment.selectedIndex = count
        val binding = fragment.binding
        val list = ArrayList<BloodPressureInfo>(snapshot)
        binding.chartBar.setData(list)
        val newest = list.sortedByDescending { it.recordTime }
        listOf(binding.recordFirst, binding.recordSecond, binding.recordThird).forEachIndexed { i, item ->
            if (i < newest.size) fragment.bindRecord(newest[i], item) else item.clItem.visibility = View.GONE
        }
        val context = fragment.requireContext()
        binding.chartPie.setData(context, BloodPressureLevel.values().map { level ->
            Triple(newest.count { BloodPressureLevel.of(it.systolic, it.diastolic) == level }, level.getColor(context),
                context.getString(level.getTitleRes()))
        })
        binding.tvFilter.setTextColor(ContextCompat.getColor(context,
            if (fragment.viewModel.filteredList.value.any { it.second.isNotEmpty() }) heartrate.heartratemonitor.bloodpressure.R.color.bp_level_stage_2
            else heartrate.heartratemonitor.bloodpressure.R.color.white))
    }
}

/** The chosen filter groups are kept for the dialog and the saved state (an empty emission keeps the last ones). */
class GroupListCollector(private val fragment: BPTrendsFragment) : FlowCollector<List<Pair<String, List<FilterItem>>>> {
    override suspend fun emit(value: List<Pair<String, List<FilterItem>>>) {
        if (fragment.pendingRecords != value && value.isNotEmpty()) {
            fragment.pendingRecords.clear()
            fragment.pendingRecords.addAll(value)
        }
    }
}

/** The tips row under the page. */
class ChartDataCollector(private val fragment: BPTrendsFragment) : FlowCollector<List<Pair<Int, String>>> {
    override suspend fun emit(value: List<Pair<Int, String>>) {
        if (fragment.isAdded) fragment.bindItems(fragment.binding.layoutTip, value)
    }
}

/** "Show more": opens the lower section and scrolls to it. */
fun android.widget.LinearLayout.toggleBottomCollapse(
    collapse: android.widget.LinearLayout,
    scrollView: com.selredor.framework.view.NestedControllableScrollView,
    binding: bindings.TrackerBinding,
    fragment: BPTrendsFragment
) {
    fragment.selectedFlags[0] = true
    collapse.visibility = View.VISIBLE
    visibility = View.GONE
    scrollView.post { scrollView.smoothScrollTo(0, collapse.top) }
}

/** "Show less": closes the lower section again; [swapCollapse] brings back the "show more" row. */
fun android.widget.LinearLayout.toggleViewCollapse(binding: bindings.TrackerBinding, swapCollapse: Boolean) {
    visibility = View.GONE
    if (swapCollapse) binding.llExpand.visibility = View.VISIBLE
}
