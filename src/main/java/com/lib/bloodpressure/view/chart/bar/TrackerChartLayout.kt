package com.lib.bloodpressure.view.chart.bar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import app.chart.tracker.TrackerAxisFormatter
import app.chart.tracker.TrackerClickDispatcher
import app.chart.tracker.TrackerMarkerView
import bloodpressure.data.BloodPressureLevel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.lib.bloodpressure.db.BloodPressureInfo

/**
 * The BP bar chart: one floating bar per record, from its diastolic up to its systolic, in its level's colour.
 * A tapped bar shows its level in the marker and goes to [clickListener]; the x-axis labels come from [timestamps].
 */
class TrackerChartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val chart = BarChart(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /** The shown records' times, by bar (x). */
    val timestamps = ArrayList<Long>()
    val isNewestFirst = false
    var clickListener: ((BloodPressureInfo?) -> Unit)? = null

    init {
        chart.marker = TrackerMarkerView(context, chart)
        chart.xAxis.valueFormatter = TrackerAxisFormatter(this)
        val click = TrackerClickDispatcher(this)
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) = click(e?.data as? BloodPressureInfo)
            override fun onNothingSelected() {}
        })
    }

    /** Shows [records] oldest first; [scrollLeft] keeps the newest bars in view. */
    fun setData(records: List<BloodPressureInfo>, scrollLeft: Boolean = true) {
        val ordered = records.sortedBy { it.recordTime }
        timestamps.clear()
        timestamps.addAll(ordered.map { it.recordTime })
        val entries = ordered.mapIndexed { i, r ->
            BarEntry(i.toFloat(), floatArrayOf(r.diastolic.toFloat(), (r.systolic - r.diastolic).toFloat()), r)
        }
        val set = BarDataSet(entries, "")
        set.setColors(ordered.flatMap { listOf(Color.TRANSPARENT, BloodPressureLevel.of(it.systolic, it.diastolic).getColor(context)) })
        chart.data = BarData(set)
        chart.invalidate()
    }
}
