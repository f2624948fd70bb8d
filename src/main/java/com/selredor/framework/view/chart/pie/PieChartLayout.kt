/*
 * Draws a pie from (count, colour, label) triples in a PieChart that fills this frame.
 */
package com.selredor.framework.view.chart.pie

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

/** A pie of shares: each slice a (count, colour, label). */
class PieChartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val chart = PieChart(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    fun setData(context: Context, slices: List<Triple<Int, Int, String>>) {
        // Non-positive counts are dropped first, and colours are taken from that filtered list. So
        // (3, red, A), (0, blue, B), (1, green, C) draws A in red and C in green.
        val shown = slices.filter { it.first > 0 }
        val set = PieDataSet(shown.map { PieEntry(it.first.toFloat(), it.third) }, "")
        set.setColors(shown.map { it.second })
        chart.data = PieData(set)
        chart.invalidate()
    }
}
