/*
 * Rebuilds the trends bar chart and the views around it each time the view model emits display
 * records. Each emission resets the chart's slot list, valuesList, which holds one timestamp per x
 * position and 0 for padding. It adds three leading padding slots, inserts one slot per timed
 * record, then adds two more padding slots before the last one. Two data sets share those x
 * positions: stacked bars that carry the blood sugar and its record, and zero-height bars that
 * cover every slot. startPointTimestamp carries the previously placed record between loop steps,
 * so it must be reset to 0 before the loop. After the chart, the same records feed the pie chart,
 * the three history rows and the filter and setting labels.
 */
package app.animation

import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import app.chart.ChartScrollRunnable
import app.filter.AppSettings
import app.store.BSRecord
import app.ui.DateFormatUtils
import app.ui.TextFitUtils
import app.util.AppUtils
import app.util.DecimalUtils
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.lib.bloodsugar.ui.BSTrendsFragment
import com.lib.bloodsugar.ui.BSTrendsFragment.Companion.historySecondIndex
import com.lib.bloodsugar.ui.BSTrendsFragment.Companion.historyThirdIndex
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import heartrate.heartratemonitor.bloodpressure.R

suspend fun BSTrendsFragment.bindViewDataRecords() {
    viewModel.displayDataFlow.collect { records ->
        if (!this.canBindView()) return@collect
        // Works on a copy of the emitted list, shadowing the lambda parameter.
        val records = ArrayList<BSRecord>().apply {
            this.addAll(records)
        }
        val chart = binding.trackerChart
        // Tab 3 when llSwitchPuppet is shown, otherwise tab 1; the value decides which bar is
        // highlighted in the loop.
        var tabIndex = if (binding.llSwitchPuppet.visibility == View.VISIBLE) 3 else 1
        var listCreateDataSet = ArrayList<BSRecord>().apply {
            // Only records with a time above 1000 go onto the chart, and records with a null time
            // are dropped here; the pie chart and history rows still use the whole list.
            this.addAll(records.filter { (it.recordTime?.let { time -> time > 1000 } ?: false) })
        }
        // Clears chart state left by the previous emission; a start point of 0 marks that no
        // record has been placed yet.
        chart.startPointTimestamp = 0
        chart.valuesList.let {
            it.clear()
            chart.mDoubleXLabelAxisRenderer.labelEntries.clear()
        }
        // Three leading padding slots: afterwards valuesList is [0, 0, 0] and the zero bars sit at
        // x 0, 1 and 2.
        val startXAxisBarEntries = ArrayList<BarEntry>().apply {
            for (i in 0 until 3) {
                chart.valuesList.add(0)
                this.add(BarEntry((chart.valuesList.size - 1).toFloat(), 0f))
            }
        }
        // 新的数据
        val barData = BarData()
        val BAR_TOTAL_BAR_WIDTH: Float = 0.457f
        barData.barWidth = BAR_TOTAL_BAR_WIDTH
        var barValidLabel: BarDataSet? = null
        var barEmptyLabel: BarDataSet? = null

        // ---------------------数据生成-----------------------
        var validBarEntries = ArrayList<BarEntry>()
        // Same list object as the padding entries, so the zero-bar set starts with the three
        // padding bars.
        var emptyBarEntries = startXAxisBarEntries
        // Right-to-left keeps the emitted order; otherwise records are placed in reverse order.
        val chartRecords = ArrayList<BSRecord>().apply {
            if (chart.rightToLeft) {
                this.addAll(listCreateDataSet)
            } else {
                this.addAll(listCreateDataSet.reversed())
            }
        }
        // Latest record time, or the current time when there are no records.
        val targetDate = chartRecords.let {
            if (it.isEmpty()) {
                System.currentTimeMillis()
            } else {
                it.mapNotNull { record -> record.recordTime }.maxOrNull()
                    ?: System.currentTimeMillis()
            }
        }
        // Start of that day; tab 3 highlights the records that fall on it.
        val todayTimeStamp =
            AppUtils.startOfDayMillis(targetDate)

        // Starting the minimum at 1000 and the maximum at 0 lets the first record set both.
        var maxBloodSugar: Double = 0.0
        var minBloodSugar: Double = 1000.0
        var lastPositionRecordsTime: Long = 0
        chartRecords.forEach { record ->
            val recordTime = record.recordTime
            if (recordTime == null) return@forEach

            //计算x轴位置
            val startOfDay =
                AppUtils.startOfDayMillis(recordTime)
            // Finds the last slot whose timestamp falls on the same day as this record; when there
            // is none, it uses the day start, which normally matches no slot.
            val dateTimestamp =
                chart.valuesList
                    .lastOrNull { timestamp -> AppUtils.startOfDayMillis(timestamp) == startOfDay }
                    ?: startOfDay
            // Index of that same-day slot; otherwise 1 for the first record, or the slot of the
            // previously placed record. Example: the first record put into [0, 0, 0] gets index 1,
            // so it lands at x 2 and the list becomes [0, 0, t1, 0]. A later record on another day
            // follows t1 at x 3, and a record on t1's day is also inserted right after t1.
            val chartIndex =
                chart.valuesList
                    .indexOfLast { it == dateTimestamp }
                    .takeIf { it != -1 }
                    ?: if (chart.startPointTimestamp == 0L) 1 else chart.valuesList.lastIndexOf(chart.startPointTimestamp)
            val currentXValue =
                if (chart.rightToLeft) {
                    //年处理
                    if (chart.startPointTimestamp != 0L) {
                        if (DateFormatUtils.getYear(chart.startPointTimestamp) !=
                            DateFormatUtils.getYear(recordTime)
                        ) {
                            chart.addXLabel(
                                chartIndex,
                                DateFormatUtils.getYear(chart.startPointTimestamp).toString()
                            )
                        }
                    }

                    if (record == chartRecords.last()) {
                        chart.addXLabel(
                            chartIndex + 1,
                            DateFormatUtils.getYear(recordTime).toString()
                        )
                    }
                    chartIndex + 1
                } else {
                    // Left-to-right: the record's own year is labelled at its slot whenever it
                    // differs from the previous record's year; for the first record the comparison
                    // is against timestamp 0.
                    if (DateFormatUtils.getYear(chart.startPointTimestamp) !=
                        DateFormatUtils.getYear(recordTime)
                    ) {
                        chart.addXLabel(
                            chartIndex + 1,
                            DateFormatUtils.getYear(recordTime).toString()
                        )
                    }

                    chartIndex + 1
                }
            // Inserting rather than appending shifts later slots one place to the right, including
            // the trailing padding 0.
            chart.valuesList.add(currentXValue, recordTime)

            //添加图表数据
            val xAxisValue = currentXValue.toFloat()
            // Each record gets a zero bar and a stacked bar at the same x; the stacked bar's lower
            // part is 0, and the record travels with it as entry data.
            emptyBarEntries.add(BarEntry(xAxisValue, 0f))
            validBarEntries.add(
                BarEntry(xAxisValue, floatArrayOf(0f, record.bloodSugar.toFloat()), record)
            )

            //获取最大最小值用于y轴范围
            if (maxBloodSugar < record.bloodSugar) maxBloodSugar =
                record.bloodSugar
            if (minBloodSugar > record.bloodSugar) minBloodSugar =
                record.bloodSugar
            // Becomes the previous record for the next step's index fallback and year check.
            chart.startPointTimestamp = recordTime
            // Tab 1 right-to-left pins x 1, while left-to-right ends on the last placed record.
            // Tab 2 follows the record with the newest dataChangesTime. Tab 3 ends on the last
            // record of the target day.
            if (chart.rightToLeft) {
                when (tabIndex) {
                    1 -> chart.highlightTabValue = 1f
                    2 -> {
                        if (lastPositionRecordsTime < record.dataChangesTime) {
                            lastPositionRecordsTime = record.dataChangesTime
                            chart.highlightTabValue = xAxisValue
                        }
                    }

                    3 -> {
                        if (todayTimeStamp == startOfDay) chart.highlightTabValue = xAxisValue
                    }
                }
            } else {
                when (tabIndex) {
                    1 -> chart.highlightTabValue = xAxisValue
                    2 -> {
                        if (lastPositionRecordsTime < record.dataChangesTime) {
                            lastPositionRecordsTime = record.dataChangesTime
                            chart.highlightTabValue = xAxisValue
                        }
                    }

                    3 -> {
                        if (todayTimeStamp == startOfDay) chart.highlightTabValue = xAxisValue
                    }
                }
            }
        }

        // 计算y轴, 刻度为10
        val maxBloodSugarValue =
            DecimalUtils.roundToDecimal(
                1,
                20 - maxBloodSugar % 10 + maxBloodSugar
            ).toFloat()
        // Both bounds snap to a multiple of 10 with a margin of 10 to 20 beyond the data: a max of
        // 123.4 gives 20 − 3.4 + 123.4 = 140.0, and a min of 85.2 gives 85.2 − (5.2 + 20) = 60.0.
        val minBloodSugarValue =
            DecimalUtils.roundToDecimal(
                1,
                minBloodSugar - (minBloodSugar % 10 + 20)
            ).toFloat()


        // The floor falls back to 10 when there are no bars or the computed floor is 18 or less;
        // with no records the minimum is still 1000 and would give 980, so the empty check is
        // needed.
        minBloodSugar = if (validBarEntries.isNotEmpty() && minBloodSugarValue > 18f) {
            minBloodSugarValue.toDouble()
        } else {
            10.0
        }

        // The ceiling is capped: any computed value of 630 or more becomes 640; with no records a
        // max of 0 gives 20.
        maxBloodSugar = if (maxBloodSugarValue < 630f) {
            maxBloodSugarValue.toDouble()
        } else {
            640.0
        }
        // Only the axis on the reading side gets the range.
        if (chart.rightToLeft) {
            chart.barChart.axisRight.axisMaximum = maxBloodSugar.toFloat()
            chart.barChart.axisRight.axisMinimum = minBloodSugar.toFloat()
        } else {
            chart.barChart.axisLeft.axisMaximum = maxBloodSugar.toFloat()
            chart.barChart.axisLeft.axisMinimum = minBloodSugar.toFloat()
        }

        // 添加空白数据
        for (i in 0 until 2) {
            // Two trailing padding slots go in before the last element, so the padding 0 that
            // followed the records stays last; from [0, 0, t1, 0] the zero bars are added at x 4
            // and 5.
            chart.valuesList.add(
                chart.valuesList.size - 1,
                0
            )
            emptyBarEntries.add(BarEntry((chart.valuesList.size - 1).toFloat(), 0f))
        }
        //数据内容
        barValidLabel = BarDataSet(validBarEntries, "valid_label")
        barEmptyLabel = BarDataSet(emptyBarEntries, "empty_label")

        // Only the valid set is styled; the empty set keeps the library defaults.
        barValidLabel.valueTypeface = ResourcesCompat.getFont(
            chart.context,
            R.font.rubik_bold
        )
        barValidLabel.valueTextColor = (ContextCompat.getColor(chart.context, R.color.white))
        barValidLabel.valueTextSize = 20f
        barValidLabel.barBorderColor = Color.WHITE
        barValidLabel.barBorderWidth = chart.resources.getDimension(R.dimen.dp_1)

        barData.addDataSet(barValidLabel)
        barData.addDataSet(barEmptyLabel)
        // The chart is hidden and cleared before the new data is attached.
        chart.barChart.visibility = View.INVISIBLE
        chart.barChart.clear()
        chart.barChart.data = barData
        // At most 8 value labels are drawn, and 8 x units are visible at a time.
        chart.barChart.setMaxVisibleValueCount(8)
        chart.barChart.setVisibleXRange(8f, 8f)
        /*
     *  点范围
     */
        val matrix = Matrix()
        // Zooms x by the slot count over 16, so 24 slots give a scale of 1.5; the refresh applies
        // the matrix without invalidating.
        matrix.postScale(chart.valuesList.size / 16f, 1f)
        chart.barChart.viewPortHandler.refresh(matrix, chart.barChart, false)
        // Runs ChartScrollRunnable 100 ms later, after the chart has taken its new data and scale.
        chart.barChart.postDelayed(
            ChartScrollRunnable(chart, 16), 100
        )
        /*
         * 高亮指定元素
         */
        if (chart.highlightTabValue != 0f) {
            chart.barChart.moveViewToY(chart.highlightTabValue, if (chart.rightToLeft) { YAxis.AxisDependency.RIGHT } else { YAxis.AxisDependency.LEFT })
            chart.barChart.moveViewToX(chart.highlightTabValue)
        }

        //数据
        val pieChart = binding.pieChart
        // The pie chart gets every emitted record, including those without a usable time.
        pieChart.setData(
            requireContext(), viewModel.formatPieChartData(
                requireContext(), records
            )
        )

        // Checked again before the history rows are bound; each of the three rows is hidden when
        // there are too few records for it.
        if (this.canBindView()) {
            binding.vHistoryF.let { item ->
                if (records.isNotEmpty()) {
                    bindRecordItem(records[0], item)
                } else {
                    item.vRoot.visibility = View.GONE
                }
            }

            binding.vHistoryS.let { item ->
                if (records.size > 1) {
                    bindRecordItem(records[historySecondIndex], item)
                } else {
                    item.vRoot.visibility = View.GONE
                }
            }

            binding.vHistoryT.let { item ->
                if (records.size > 2) {
                    bindRecordItem(records[historyThirdIndex], item)
                } else {
                    item.vRoot.visibility = View.GONE
                }
            }
        }

        // The VIP state decides whether the setting controls respond to clicks, the setting text,
        // and which color (white_50 or white_10) the three views get below.
        val isFilterReallyApplied = AppSettings.isVipEnabled()
        binding.tvSetting.isClickable = isFilterReallyApplied
        binding.btnSetting.isClickable = isFilterReallyApplied
        binding.tvSetting.text = viewModel.formatFilterText(requireActivity(), isFilterReallyApplied)

        val count = viewModel.displayCount

        // Shows the count in brackets only when fewer records are displayed than passed the
        // filter; otherwise it shows the txt_today_icon string.
        if (count < viewModel.filteredRecords.size) {
            binding.tvFilter.text = "($count)"
        } else {
            binding.tvFilter.text = getString(R.string.txt_today_icon)
        }
        // Fits the filter label to the given text size and width once its text is set.
        TextFitUtils.autoSizeText(
            binding.tvFilter,
            resources.getDimension(R.dimen.sp_16),
            0.0f,
            resources.getDimensionPixelOffset(R.dimen.dp_43),
            0,
            false
        )

        binding.tvSetting.setTextColor(
            ContextCompat.getColor(requireActivity(), if (isFilterReallyApplied) R.color.white_50 else R.color.white_10)
        )
        DrawableCompat.setTint(
            binding.ivFilterIcon.drawable,
            ContextCompat.getColor(requireActivity(), if (isFilterReallyApplied) R.color.white_50 else R.color.white_10)
        )
        binding.tvFilter.setTextColor(
            ContextCompat.getColor(requireActivity(), if (isFilterReallyApplied) R.color.white_50 else R.color.white_10)
        )
    }
}
