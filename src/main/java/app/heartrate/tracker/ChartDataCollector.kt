/*
 * Takes each emitted pair of a selected count and a list of heart-rate records and uses it to
 * update the trends screen. It updates the filter controls, the count hint, the line chart, up to
 * three record rows and a pie chart of interval groups. It writes the fragment's selectedIndex. It
 * compares that index with the fragment's records list, which ListStoreCollector fills. Emissions
 * that arrive while the fragment is detached are dropped before any view is touched.
 */
package app.heartrate.tracker

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.filter.AppSettings
import app.heartrate.model.BpmIntervalInfo
import extensions.getInterval
import app.ui.autoSizeText
import com.lib.heartrate.db.HeartRateInfo
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChartDataCollector<T>(
    private val fragment: TrendsFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value must be a Pair<Int, List<HeartRateInfo>>, and any other type throws
        // ClassCastException here.
        val sIndex = (value as Pair<Int, List<HeartRateInfo>>).first
        val sChartData = (value as Pair<Int, List<HeartRateInfo>>).second

        // The binding, requireContext and getString below need an attached fragment.
        if (!fragment.isAdded) return

        fragment.selectedIndex = sIndex

        val enabled = AppSettings.isFilterEnabled()
        fragment.binding.filterView.isClickable = enabled
        fragment.binding.filterLayout.isClickable = enabled

        fragment.binding.filterView.text = fragment.viewModel.getDateRangeText(fragment.requireContext(), enabled)

        // When the selected count equals the number of stored records, a fixed string replaces the
        // number. For example, 5 of 12 shows "(5)", while 12 of 12 shows the string.
        if (fragment.selectedIndex != fragment.records.size) {
            fragment.binding.countHint.text = "(${fragment.selectedIndex})"
        } else {
            fragment.binding.countHint.text = fragment.getString(2131951831)
        }

        fragment.binding.countHint.autoSizeText(
            fragment.resources.getDimension(R.dimen.sp_16),
            maxWidth = fragment.resources.getDimensionPixelOffset(R.dimen.dp_43)
        )

        // The filter text, icon tint and count hint share one colour rule: white_50 when filtering
        // is enabled and white_10 otherwise.
        fragment.binding.filterView.setTextColor(
            ContextCompat.getColor(
                fragment.hostActivity,
                if (enabled) R.color.white_50 else R.color.white_10
            )
        )

        DrawableCompat.setTint(
            fragment.binding.icon.drawable,
            ContextCompat.getColor(
                fragment.hostActivity,
                if (enabled) R.color.white_50 else R.color.white_10
            )
        )

        fragment.binding.countHint.setTextColor(
            ContextCompat.getColor(
                fragment.hostActivity,
                if (enabled) R.color.white_50 else R.color.white_10
            )
        )

        // The copy gives the chart, rows and pie chart one list that is separate from the emitted
        // one.
        val tempData = arrayListOf<HeartRateInfo>()
        tempData.addAll(sChartData as Collection<HeartRateInfo>)

        val chart = fragment.binding.chart
        val showAll = fragment.viewModel.statsShown.value
        try {
            // The chart refresh runs in its own coroutine, so emit does not wait for it to finish.
            GlobalScope.launch {
                chart.refreshData(true, false, tempData, showAll)
            }
        } catch (e: Exception) {
        }

        // Each row is bound to the record at the same index or hidden. With 2 records, item1 and
        // item2 are bound and item3 is set to GONE.
        if (fragment.isAdded) {
            if (tempData.isNotEmpty()) {
                fragment.bindItem(tempData[0], fragment.binding.item1)
            } else {
                fragment.binding.item1.root.visibility = View.GONE
            }

            if (tempData.size > 1) {
                fragment.bindItem(tempData[1], fragment.binding.item2)
            } else {
                fragment.binding.item2.root.visibility = View.GONE
            }

            if (tempData.size > 2) {
                fragment.bindItem(tempData[2], fragment.binding.item3)
            } else {
                fragment.binding.item3.root.visibility = View.GONE
            }
        }

        fragment.binding.pieChart.setData(
            fragment.requireContext(),
            if (tempData.isEmpty()) {
                emptyList()
            } else {
                // Each slice is Triple(count, colour of the group's first interval, name). For
                // intervals A, B, A this gives (2, colour of A, A) and (1, colour of B, B). Any
                // exception leaves an empty list, the same as having no data.
                try {
                    val intervalList = ArrayList<BpmIntervalInfo>(tempData.size)
                    tempData.forEach { intervalList.add(it.getInterval()) }

                    // Group the intervals by name, keeping first-seen order
                    val grouped = linkedMapOf<String, MutableList<BpmIntervalInfo>>()
                    intervalList.forEach { grouped.getOrPut(it.name) { mutableListOf() }.add(it) }

                    grouped.map { (name, values) ->
                        Triple(values.size, values[0].color, name)
                    }
                } catch (e: Exception) {
                    emptyList()
                }
            }
        )
    }
}
