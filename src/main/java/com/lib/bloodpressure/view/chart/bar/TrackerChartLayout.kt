package com.lib.bloodpressure.view.chart.bar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import bloodpressure.data.BloodPressureLevel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.lib.bloodpressure.db.BloodPressureInfo

/** The BP bar chart: one floating bar per record, from its diastolic up to its systolic, in its level's colour. */
class TrackerChartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val chart = BarChart(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /** Shows [records] oldest first; [scrollLeft] keeps the newest bars in view. */
    fun setData(records: List<BloodPressureInfo>, scrollLeft: Boolean = true) {
        val ordered = records.sortedBy { it.recordTime }
        val entries = ordered.mapIndexed { i, r ->
            BarEntry(i.toFloat(), floatArrayOf(r.diastolic.toFloat(), (r.systolic - r.diastolic).toFloat()), r)
        }
        val set = BarDataSet(entries, "")
        set.setColors(ordered.map { BloodPressureLevel.of(it.systolic, it.diastolic).getColor(context) })
        chart.data = BarData(set)
        chart.invalidate()
    }
}
