package app.bmi.chart

import com.github.mikephil.charting.data.Entry

/** The circle drawn on the highlighted point of the weight line. */
interface HighlightCircleStyle {
    fun getCircleColor(entry: Entry): Int
    fun getCircleRadius(): Float
}
