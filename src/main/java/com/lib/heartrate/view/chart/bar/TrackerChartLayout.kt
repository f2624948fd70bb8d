package com.lib.heartrate.view.chart.bar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import chartaxis.YAxis
import chartdata.BarData
import chartdata.BarDataSet
import chartdata.BarEntry
import chartdata.ChartEntry
import chartrender.YAxisRenderer
import chartutil.ChartUtils
import androidx.core.content.ContextCompat as ColorResolver
import com.github.mikephil.charting.charts.BarChart
import com.google.firebase.storage.t_2
import com.google.gson.internal.e_2
import com.lib.heartrate.db.HeartRateInfo
import concurrency.NetworkUtils
import dates.startOfDay
import androidx.core.content.res.ResourcesCompat
import heartrate.heartratemonitor.bloodpressure.R
import labels.AxisLabelEntry
import app.chart.bar.DateAxisFormatter
import app.chart.bar.EmptyTouchListener
import app.chart.bar.HeartRateAxisFormatter
import app.chart.bar.HeartRateMarkerView
import app.chart.bar.HeartRateValueFormatter
import app.chart.bar.TrackerAxisRenderer
import app.chart.bar.TrackerBarRenderer
import app.chart.bar.TrackerHighlightListener
import util.year

@SuppressLint("ViewConstructor")
class TrackerChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs, 0) {

    private val chart: BarChart = LayoutInflater.from(context)
        .inflate(R.layout.layout_hr_trends_chart, this)
        .findViewById(R.id.bc_tracker)
    lateinit var xAxisRenderer: TrackerAxisRenderer
    val timeSlots = ArrayList<Long>()
    var lastEntry: ChartEntry? = null
    var lastRecordTime = 0L
    private val visibleBarCount = 9
    private val leadingPadding = visibleBarCount - 5
    private val trailingPadding = visibleBarCount - 5
    private val rtl = t_2.t(context)
    private val scope = NetworkUtils.createScope()
    var selectedHighlightListener: ((HeartRateInfo) -> Unit)? = null
    var latestX = 0f

    init {
        chart.apply {
            legend.a = false
            setDescription(null)
            setNoDataText("")
            setDrawGridBackground(true)
            setGridBackgroundColor(Color.TRANSPARENT)
            setDoubleTapToZoomEnabled(false)
            setHighlightPerDragEnabled(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)
            setScaleEnabled(false)
            q(0f, 30f, 0f)
            x()
            setOnChartGestureListener(EmptyTouchListener())
            setMarker(HeartRateMarkerView(context))

            setRenderer(
                TrackerBarRenderer(
                    context,
                    rtl,
                    this,
                    animator,
                    viewPortHandler,
                    TrackerHighlightListener(this@TrackerChartLayout)
                )
            )

            this@TrackerChartLayout.xAxisRenderer = TrackerAxisRenderer(
                context,
                rtl,
                viewPortHandler,
                xAxis,
                c(if (rtl) YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT)
            )
            setXAxisRenderer(this@TrackerChartLayout.xAxisRenderer)

            if (rtl) {
                setRendererRightYAxis(
                    YAxisRenderer(
                        viewPortHandler,
                        axisRight,
                        c(YAxis.AxisDependency.RIGHT)
                    )
                )
            } else {
                setRendererLeftYAxis(
                    YAxisRenderer(
                        viewPortHandler,
                        axisLeft,
                        c(YAxis.AxisDependency.LEFT)
                    )
                )
            }
        }

        if (rtl) {
            chart.axisRight.g = HeartRateValueFormatter()
        } else {
            chart.axisLeft.g = HeartRateAxisFormatter()
        }
        chart.xAxis.g = DateAxisFormatter(this)

        chart.run {
            if (rtl) {
                axisLeft.a = false
                axisRight.a = true
            } else {
                axisRight.a = false
                axisLeft.a = true
            }
        }

        when {
            rtl -> chart.axisRight
            else -> chart.axisLeft
        }.run {
            h = ColorResolver.getColor(
                context, R.color.white_20
            )
            s = true
            t = false
            c(10f, 10f, 0f)
            i(6, true)
            g(220f)
            h(40f)
            i = ChartUtils.c(1f)
            J = 1
            G = true
            a(11f)
            d = ResourcesCompat.getFont(context, R.font.rubik_regular)
            f = ColorResolver.getColor(context, R.color.white)
            b = ChartUtils.c(10f)
        }

        chart.xAxis.run {
            I = 3
            t = false
            s = false
            i(visibleBarCount, false)
            a(10f)
            d = ResourcesCompat.getFont(context, R.font.rubik_regular)
            f = ColorResolver.getColor(context, R.color.white)
            c = ChartUtils.c(8f)
        }

        chart.setExtraBottomOffset(8f)
        chart.setExtraTopOffset(18f)
    }


    private fun addValueLabel(index: Int, date: String) {
        val entity = AxisLabelEntry(index).apply {
            label = date
            color = Color.WHITE
            secondaryColor = Color.WHITE
        }
        xAxisRenderer.labelEntries.add(entity)
    }

    companion object {
        private val valueSetLabel = e_2.l("", "")

        private val placeholderSetLabel = e_2.l("", "")


        private fun buildChartData(layout: TrackerChartLayout, onlyLatestPoint: Boolean, heartRates: ArrayList<HeartRateInfo>): BarData {
            var max = Int.MIN_VALUE
            var min = Int.MAX_VALUE
            var lastEntryTime = 0L
            layout.lastRecordTime = 0L
            layout.timeSlots.clear()
            layout.xAxisRenderer.labelEntries.clear()
            val placeholderEntries = mutableListOf<BarEntry>()
            for (i in 0..layout.leadingPadding) {
                layout.timeSlots.add(0L)
                placeholderEntries.add(BarEntry((layout.timeSlots.size - 1).toFloat()))
            }
            val barData = BarData().apply { j = 0.5f }
            val data = mutableListOf<BarEntry>()
            val heartRateList = ArrayList<HeartRateInfo>().also {
                if (!layout.rtl) {
                    it.addAll(heartRates.asReversed())
                } else {
                    it.addAll(heartRates)
                }
            }
            for (heartRate in heartRateList) {
                if (heartRate == null)
                    continue
                var value = heartRate.recordTime.startOfDay
                for (timeSlot in layout.timeSlots.reversed())
                    if (timeSlot.startOfDay == value) {
                        value = timeSlot
                        break
                    }
                var x = if (layout.timeSlots.indexOfLast { it == value } != -1) {
                    layout.timeSlots.indexOfLast { it == value }
                } else {
                    if (layout.lastRecordTime == 0L)
                        layout.leadingPadding
                    else
                        layout.timeSlots.lastIndexOf(layout.lastRecordTime)
                }
                x += 1
                if (layout.rtl) {
                    if (layout.lastRecordTime != 0L && layout.lastRecordTime.year != heartRate.recordTime.year) {
                        layout.addValueLabel(x - 1, layout.lastRecordTime.year.toString())
                    }
                    if (heartRate == heartRateList.last()) {
                        layout.addValueLabel(x, heartRate.recordTime.year.toString())
                    }
                } else {
                    if (layout.lastRecordTime.year != heartRate.recordTime.year) {
                        layout.addValueLabel(x, heartRate.recordTime.year.toString())
                    }
                }
                layout.timeSlots.add(x, heartRate.recordTime)
                placeholderEntries.add(BarEntry(x.toFloat()))
                data.add(BarEntry(x.toFloat(), heartRate.bpm.toFloat(), heartRate))
                if (max < heartRate.bpm) max = heartRate.bpm
                if (min > heartRate.bpm) min = heartRate.bpm
                layout.lastRecordTime = heartRate.recordTime
                if (layout.rtl) {
                    if (onlyLatestPoint) {
                        if (lastEntryTime < heartRate.recordTime) {
                            lastEntryTime = heartRate.recordTime
                            layout.latestX = x.toFloat()
                        }
                    } else {
                        layout.latestX = (layout.leadingPadding + 1).toFloat()
                    }
                } else {
                    if (onlyLatestPoint) {
                        if (lastEntryTime < heartRate.recordTime) {
                            lastEntryTime = heartRate.recordTime
                            layout.latestX = x.toFloat()
                        }
                    } else {
                        layout.latestX = x.toFloat()
                    }
                }
            }
            val remainder = max % 10
            val upper = if (remainder != 0) max + (10 - remainder) else max + 10
            layout.chart.run {

                when {
                    layout.rtl -> axisRight.g(upper.toFloat())
                    else -> axisLeft.g(upper.toFloat())
                }

                when {
                    layout.rtl -> axisRight.h(30f)
                    else -> axisLeft.h(30f)
                }
            }
            for (i in 0..layout.trailingPadding) {
                layout.timeSlots.add(0L)
                placeholderEntries.add(BarEntry((layout.timeSlots.size - 1).toFloat()))
            }
            val valueSet = BarDataSet(valueSetLabel, data)
            val placeholder = BarDataSet(placeholderSetLabel, placeholderEntries)
            valueSet.F0(Color.TRANSPARENT)
            barData.a(valueSet)
            barData.a(placeholder)
            return barData
        }
    }

}
