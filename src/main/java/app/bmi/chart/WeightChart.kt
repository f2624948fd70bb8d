/*
 * Draws weight records as a single line on the given LineChart, using a highlight renderer
 * installed once at construction.
 */
package app.bmi.chart

import android.app.Activity
import app.bmi.util.BmiCircleStyle
import app.bmi.util.BmiUtils
import app.bmidata.HealthDataPrefs
import app.util.formatDecimal
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.lib.bmi.db.BMIDataBean

/** The trends page's weight line: one point per record, oldest first, in the chosen weight unit. */
class WeightChart(private val activity: Activity, val lineChart: LineChart) {
    val chart: LineChart get() = lineChart

    init {
        lineChart.renderer = WeightHighlightRenderer(lineChart, lineChart.animator, lineChart.viewPortHandler, BmiCircleStyle())
    }

    fun updateLineChartData(records: List<BMIDataBean>) {
        val unit = HealthDataPrefs.weightUnit
        // x is the record's position in the list, not its time, so points are evenly spaced and
        // follow the order given; each record rides along as its entry's data.
        val entries = records.mapIndexed { i, bean -> Entry(i.toFloat(), BmiUtils.getWeightInKg(bean, unit).toFloat(), bean) }
        val dataSet = LineDataSet(entries, BmiUtils.getWeightUnitLabel()).apply {
            color = 0xFF4FC3F7.toInt()
            setDrawValues(false)
        }
        lineChart.data = LineData(dataSet)
        // The marker is replaced on each update and shows values to two decimals.
        lineChart.marker = WeightChartMarker(activity) { formatDecimal(it.toDouble(), 2) }
        lineChart.invalidate()
    }
}
