/*
 * Hosts an MPAndroidChart BarChart that shows one bar per heart-rate record on a draggable day
 * axis, with empty padding slots at both ends. init configures the chart, custom renderers and
 * formatters, and picks the right Y axis for RTL layouts and the left one otherwise. refreshData
 * passes the records to RefreshDataCoroutine on an IO scope. buildChartData rebuilds the shared
 * state (timeSlots, the year labels in xAxisRenderer, lastRecordTime, latestX and the Y maximum
 * and minimum) and returns BarData holding a value set and a zero-height placeholder set that
 * covers every slot.
 */
package com.lib.heartrate.view.chart.bar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry as ChartEntry
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Utils as ChartUtils
import androidx.core.content.ContextCompat as ColorResolver
import com.github.mikephil.charting.charts.BarChart
import app.bmi.util.BmiUtils
import com.google.gson.internal.e_2
import com.lib.heartrate.db.HeartRateInfo
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import androidx.core.content.res.ResourcesCompat
import heartrate.heartratemonitor.bloodpressure.R
import app.model.LabelEntry as AxisLabelEntry
import app.chart.bar.DateAxisFormatter
import app.chart.bar.EmptyTouchListener
import app.chart.bar.HeartRateAxisFormatter
import app.chart.bar.HeartRateMarkerView
import app.chart.bar.HeartRateValueFormatter
import app.chart.bar.RefreshDataCoroutine
import app.chart.bar.TrackerAxisRenderer
import app.chart.bar.TrackerBarRenderer
import app.chart.bar.TrackerHighlightListener

@SuppressLint("ViewConstructor")
class TrackerChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs, 0) {

    /**
     * Inflates the layout into this FrameLayout and keeps its bar chart.
     */
    val chart: BarChart = LayoutInflater.from(context)
        .inflate(R.layout.layout_hr_trends_chart, this)
        .findViewById(R.id.bc_tracker)
    /**
     * Assigned in init; buildChartData clears and refills its labelEntries through addValueLabel.
     */
    lateinit var xAxisRenderer: TrackerAxisRenderer
    /**
     * Record time for each bar x index; 0L marks a padding slot.
     */
    val timeSlots = ArrayList<Long>()
    var lastHighlighted: ChartEntry? = null
    var lastRecordTime = 0L
    /**
     * Also drives padding: 9 - 5 = 4, and the inclusive loops 0..4 add 5 empty slots at each end.
     */
    val visibleBarCount = 9
    val leadingPadding = visibleBarCount - 5
    private val trailingPadding = visibleBarCount - 5
    /**
     * Decides which Y axis is active and whether buildChartData reverses the input.
     */
    val rtl = BmiUtils.isRtl(context)
    private val scope = CoroutineScope(Dispatchers.IO)
    val mutex = Mutex()
    var selectedHighlightListener: ((HeartRateInfo) -> Unit)? = null
    /**
     * Bar x chosen by buildChartData, either the newest record's bar or a direction-dependent
     * default.
     */
    var latestX = 0f

    init {
        chart.apply {
            legend.isEnabled = false
            setDescription(null)
            setNoDataText("")
            setDrawGridBackground(true)
            setGridBackgroundColor(Color.TRANSPARENT)
            setDoubleTapToZoomEnabled(false)
            setHighlightPerDragEnabled(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)
            setScaleEnabled(false)
            setExtraOffsets(0f, 30f, 0f, 0f)
            setDragEnabled(true)
            setOnChartGestureListener(EmptyTouchListener())
            setMarker(HeartRateMarkerView(context))

            // The renderer gets this layout through TrackerHighlightListener along with the
            // chart's animator and viewport.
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

            // Kept in a field so addValueLabel can add year entries to it later.
            this@TrackerChartLayout.xAxisRenderer = TrackerAxisRenderer(
                context,
                rtl,
                viewPortHandler,
                xAxis,
                getTransformer(if (rtl) YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT)
            )
            setXAxisRenderer(this@TrackerChartLayout.xAxisRenderer)

            // Only the renderer of the active Y axis is replaced; the other axis is disabled
            // below.
            if (rtl) {
                setRendererRightYAxis(
                    YAxisRenderer(
                        viewPortHandler,
                        axisRight,
                        getTransformer(YAxis.AxisDependency.RIGHT)
                    )
                )
            } else {
                setRendererLeftYAxis(
                    YAxisRenderer(
                        viewPortHandler,
                        axisLeft,
                        getTransformer(YAxis.AxisDependency.LEFT)
                    )
                )
            }
        }

        if (rtl) {
            chart.axisRight.valueFormatter = HeartRateValueFormatter()
        } else {
            chart.axisLeft.valueFormatter = HeartRateAxisFormatter()
        }
        chart.xAxis.valueFormatter = DateAxisFormatter(this)

        chart.run {
            if (rtl) {
                axisLeft.isEnabled = false
                axisRight.isEnabled = true
            } else {
                axisRight.isEnabled = false
                axisLeft.isEnabled = true
            }
        }

        when {
            rtl -> chart.axisRight
            else -> chart.axisLeft
        }.run {
            gridColor = ColorResolver.getColor(
                context, R.color.white_20
            )
            setDrawGridLines(true)
            setDrawAxisLine(false)
            enableGridDashedLine(10f, 10f, 0f)
            // Starting range 40..220 with 6 evenly forced labels; buildChartData later overrides
            // the maximum from the data and sets the minimum to 30.
            setLabelCount(6, true)
            axisMaximum = 220f
            axisMinimum = 40f
            gridLineWidth = 1f
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawTopYLabelEntry(true)
            setTextSize(11f)
            typeface = ResourcesCompat.getFont(context, R.font.rubik_regular)
            textColor = ColorResolver.getColor(context, R.color.white)
            xOffset = 10f
        }

        chart.xAxis.run {
            position = XAxis.XAxisPosition.BOTH_SIDED
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setLabelCount(visibleBarCount, false)
            setTextSize(10f)
            typeface = ResourcesCompat.getFont(context, R.font.rubik_regular)
            textColor = ColorResolver.getColor(context, R.color.white)
            yOffset = 8f
        }

        chart.setExtraBottomOffset(8f)
        chart.setExtraTopOffset(18f)
    }

    /** Rebuilds the bars from [list] in the background (one at a time, under [mutex]) and shows them. */
    fun refreshData(onlyLatestPoint: Boolean, keepX: Boolean, list: List<HeartRateInfo>, showAll: Boolean) {
        // The RefreshDataCoroutine instance is cast to a suspend block so it can be launched
        // directly, with null as its last argument.
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = RefreshDataCoroutine(this, onlyLatestPoint, keepX, list, showAll, null) as suspend CoroutineScope.() -> Unit)
    }


    /**
     * Adds a white label at bar index [index] to the x-axis renderer's entries.
     */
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


        @JvmStatic
        fun buildChartData(layout: TrackerChartLayout, onlyLatestPoint: Boolean, heartRates: ArrayList<HeartRateInfo>): BarData {
            var max = Int.MIN_VALUE
            var min = Int.MAX_VALUE
            var lastEntryTime = 0L
            layout.lastRecordTime = 0L
            layout.timeSlots.clear()
            layout.xAxisRenderer.labelEntries.clear()
            val placeholderEntries = mutableListOf<BarEntry>()
            // Inclusive range: with leadingPadding 4 this adds slots 0..4, each with a zero-height
            // placeholder bar.
            for (i in 0..layout.leadingPadding) {
                layout.timeSlots.add(0L)
                placeholderEntries.add(BarEntry((layout.timeSlots.size - 1).toFloat(), 0f))
            }
            val barData = BarData().apply { barWidth = 0.5f }
            val data = mutableListOf<BarEntry>()
            // Non-RTL reads the input from last to first; RTL keeps the given order.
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
                // Snaps the record to the most recent slot that has the same start of day, so
                // records from one day sit in adjacent slots.
                var value = AppUtils.startOfDayMillis(heartRate.recordTime)
                for (timeSlot in layout.timeSlots.reversed())
                    if (AppUtils.startOfDayMillis(timeSlot) == value) {
                        value = timeSlot
                        break
                    }
                // x is the last slot of the same day if one exists, else the slot of the previous
                // record, or leadingPadding for the first record; adding 1 puts the new record
                // right after it. For example, the first record goes to 4 + 1 = 5, and the next
                // record from another day goes to 6.
                var x = if (layout.timeSlots.indexOfLast { it == value } != -1) {
                    layout.timeSlots.indexOfLast { it == value }
                } else {
                    if (layout.lastRecordTime == 0L)
                        layout.leadingPadding
                    else
                        layout.timeSlots.lastIndexOf(layout.lastRecordTime)
                }
                x += 1
                // RTL puts the previous record's year at x - 1 when the year changes and adds the
                // final record's year; non-RTL labels x whenever the year differs from that of
                // lastRecordTime, which is 0L for the first record.
                if (layout.rtl) {
                    if (layout.lastRecordTime != 0L && AppUtils.yearOf(layout.lastRecordTime) != AppUtils.yearOf(heartRate.recordTime)) {
                        layout.addValueLabel(x - 1, AppUtils.yearOf(layout.lastRecordTime).toString())
                    }
                    if (heartRate == heartRateList.last()) {
                        layout.addValueLabel(x, AppUtils.yearOf(heartRate.recordTime).toString())
                    }
                } else {
                    if (AppUtils.yearOf(layout.lastRecordTime) != AppUtils.yearOf(heartRate.recordTime)) {
                        layout.addValueLabel(x, AppUtils.yearOf(heartRate.recordTime).toString())
                    }
                }
                // Inserting shifts every later slot one index right.
                layout.timeSlots.add(x, heartRate.recordTime)
                placeholderEntries.add(BarEntry(x.toFloat(), 0f))
                data.add(BarEntry(x.toFloat(), heartRate.bpm.toFloat(), heartRate))
                if (max < heartRate.bpm) max = heartRate.bpm
                if (min > heartRate.bpm) min = heartRate.bpm
                layout.lastRecordTime = heartRate.recordTime
                // With onlyLatestPoint, latestX tracks the greatest recordTime; otherwise RTL
                // fixes it at leadingPadding + 1 and non-RTL takes the last processed record's x.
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
            // Rounds max up to the next multiple of 10, adding a full 10 when it already is one:
            // 87 becomes 90 and 90 becomes 100.
            val remainder = max % 10
            val upper = if (remainder != 0) max + (10 - remainder) else max + 10
            layout.chart.run {

                when {
                    layout.rtl -> axisRight.axisMaximum = upper.toFloat()
                    else -> axisLeft.axisMaximum = upper.toFloat()
                }

                when {
                    layout.rtl -> axisRight.axisMinimum = 30f
                    else -> axisLeft.axisMinimum = 30f
                }
            }
            // Appends 5 more empty slots after the records, indexed from the current end.
            for (i in 0..layout.trailingPadding) {
                layout.timeSlots.add(0L)
                placeholderEntries.add(BarEntry((layout.timeSlots.size - 1).toFloat(), 0f))
            }
            // The placeholder set spans every slot so the axis covers the padding; the value set
            // uses a transparent highlight colour.
            val valueSet = BarDataSet(data, valueSetLabel)
            val placeholder = BarDataSet(placeholderEntries, placeholderSetLabel)
            valueSet.highLightColor = Color.TRANSPARENT
            barData.addDataSet(valueSet)
            barData.addDataSet(placeholder)
            return barData
        }
    }

}
