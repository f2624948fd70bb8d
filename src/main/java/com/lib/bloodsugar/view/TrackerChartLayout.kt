/*
 * Wraps an inflated `BarChart` and configures it for the blood sugar tracker. It installs custom
 * renderers for the bars and x labels, a marker view, and a date formatter for the x axis. The
 * layout direction picks the single Y axis that is shown, fixed at 18–630. `HighlightBarRenderer`
 * gets a `LayoutSelectionForwarder` wrapping this layout, and `DateAxisFormatter` also gets the
 * layout. Callers fill `entries`, `valuesList` and x labels through `addXLabel`. The chart's data
 * and refresh are not set here.
 */
package com.lib.bloodsugar.view

import app.chart.AxisLabelRenderer
import app.chart.DateAxisFormatter
import app.chart.EmptyGestureListener
import app.chart.HighlightBarRenderer
import app.chart.LayoutSelectionForwarder
import app.chart.TrackerMarkerView
import app.chart.ValueFormatter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis.XAxisPosition
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.renderer.YAxisRenderer
import app.bmi.util.BmiUtils
import heartrate.heartratemonitor.bloodpressure.R
import app.model.LabelEntry
import app.store.BSRecord

class TrackerChartLayout(context: Context, attr: AttributeSet?) : FrameLayout(context, attr, 0) {

    /**
     * With a non-null root, `inflate` attaches the layout to this `FrameLayout` and returns it, so
     * `findViewById` searches the inflated children.
     */
    val barChart: BarChart = LayoutInflater.from(context).inflate(R.layout.layout_tracker_chart, this).findViewById(R.id.bc_tracker)
    /**
     * Assigned in `init`; `addXLabel` appends to its `labelEntries`.
     */
    lateinit var mDoubleXLabelAxisRenderer: AxisLabelRenderer

    /**
     * Must stay declared above `init`. Kotlin runs initializers and `init` blocks in textual
     * order, so moving it below would leave it false when `init` reads it.
     */
    private val isRTL = BmiUtils.isRtl(context)

    /**
     * Four dp converted to pixels; it serves as the dash length, gap and phase of the Y grid
     * lines.
     */
    private val gridDashedLineApart by lazy { resources.displayMetrics.density * 4 }

    /**
     * Only appends: nothing here clears, deduplicates or redraws, so repeated calls for the same
     * `pos` add duplicate labels.
     */
    fun addXLabel(pos: Int, title: String?) {
        val entry = LabelEntry(pos)
        entry.label = title
        entry.labelStart = -1
        entry.labelEnd = -1
        mDoubleXLabelAxisRenderer.labelEntries.add(entry)
    }

    init {
        barChart.apply {
            // legend
            legend.isEnabled = false
            description = null
            setNoDataText("")
            setDrawGridBackground(true)
            setGridBackgroundColor(Color.TRANSPARENT)
            setDoubleTapToZoomEnabled(false)
            isHighlightPerDragEnabled = false
            isScaleXEnabled = false
            isScaleYEnabled = false

            // These values are in dp, as the charting library takes them. The top offset of 30
            // leaves empty space above the bars.
            setExtraOffsets(6f, 30f, 0f, 0f)
            setExtraBottomOffset(8f)
            // Scaling is off everywhere and dragging is on. Together with the disabled
            // highlight-per-drag, a drag scrolls without changing the selection.
            setScaleEnabled(false)
            setDragEnabled(true)

            onChartGestureListener = EmptyGestureListener()
            marker = TrackerMarkerView(context, barChart)
            // The forwarder and `DateAxisFormatter` get this layout before the properties declared
            // below `init` are initialised, so those must not be read during construction.
            renderer =
                HighlightBarRenderer(
                    context,
                    isRTL,
                    this,
                    animator,
                    viewPortHandler,
                    LayoutSelectionForwarder(this@TrackerChartLayout)
                )
            // Uses the transformer of the same side as the Y axis enabled below, so bars and x
            // labels map through the same transform.
            mDoubleXLabelAxisRenderer = AxisLabelRenderer(
                context,
                isRTL,
                viewPortHandler, xAxis, getTransformer(if (isRTL) AxisDependency.RIGHT else AxisDependency.LEFT)
            )
            setXAxisRenderer(mDoubleXLabelAxisRenderer)

            // Only the visible side gets a fresh standard `YAxisRenderer`; the other axis is
            // disabled below.
            if (isRTL) {
                setRendererRightYAxis(YAxisRenderer(viewPortHandler, axisRight, getTransformer(AxisDependency.RIGHT)))
            } else {
                setRendererLeftYAxis(YAxisRenderer(viewPortHandler, axisLeft, getTransformer(AxisDependency.LEFT)))
            }
        }

        // x轴
        with(barChart.xAxis) {
            valueFormatter = DateAxisFormatter(this@TrackerChartLayout)
            position = XAxisPosition.BOTH_SIDED
            setDrawAxisLine(false)
            setDrawGridLines(false)
            gridColor = ContextCompat.getColor(context, R.color.white_20)
            setTextSize(10f)
            typeface = ResourcesCompat.getFont(context, R.font.rubik_regular)
            textColor = ContextCompat.getColor(context, R.color.white)
        }

        with(if (isRTL) barChart.axisRight else barChart.axisLeft) {
            valueFormatter = ValueFormatter()
        }

        // Enables exactly one Y axis: the right one in RTL, the left one otherwise. The following
        // block then styles that axis.
        with(if (isRTL) barChart.axisRight.apply {
            barChart.axisLeft.isEnabled = false
            isEnabled = true
        } else barChart.axisLeft.apply {
            barChart.axisRight.isEnabled = false
            isEnabled = true
        }) {
            gridColor = ContextCompat.getColor(context, R.color.white_30)
            setDrawAxisLine(false)
            setDrawGridLines(true)
            enableGridDashedLine(gridDashedLineApart, gridDashedLineApart, gridDashedLineApart)

            // Forces 6 evenly spaced labels between 18 and 630, a step of (630 − 18) / 5 = 122.4,
            // giving 18, 140.4, 262.8, 385.2, 507.6 and 630.
            setLabelCount(6, true)

            axisMaximum = 630f
            axisMinimum = 18f
            gridLineWidth = 1f

            setPosition(YAxisLabelPosition.OUTSIDE_CHART)
            setDrawTopYLabelEntry(true)
            setTextSize(10f)
            typeface = ResourcesCompat.getFont(context, R.font.rubik_regular)
            textColor = ContextCompat.getColor(context, R.color.white)
        }
    }

    /**
     * Both setters only store the value; nothing is redrawn.
     */
    var chartValue = 0f
        set(value) {
            field = value
        }

    var timestamp = 0L
        set(value) {
            field = value
        }

    /**
     * Read-only from outside; replace it through `setClickListener`.
     */
    var clickListener: ((BSRecord) -> Unit)? = null
        private set

    fun setClickListener(function: (BSRecord) -> Unit) {
        clickListener = function
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Below `dp_240` of height, the redraw is posted so that it runs after the current layout
        // pass ends.
        if (h < resources.getDimensionPixelOffset(R.dimen.dp_240)) {
            post { barChart.invalidate() }
        }
    }

    /**
     * Bar data points; they are not attached to the chart here.
     */
    val entries = mutableListOf<BarEntry>()

    /**
     * The time of each x slot (0 for the empty slots at the ends), filled by the trends page; the
     * x axis labels read it.
     */
    val valuesList = mutableListOf<Long>()

    /** The time of the record placed last; the next record is placed after its slot. */
    var startPointTimestamp = 0L

    /** The x slot highlighted after a reload (0 for none). */
    var highlightTabValue = 0f

    /**
     * In a right-to-left layout the records are laid out as listed, newest first from the left, on
     * the right Y axis; otherwise oldest first on the left Y axis.
     */
    val rightToLeft: Boolean get() = isRTL

    companion object {
        const val defaultValue: Int = 0
    }
}
