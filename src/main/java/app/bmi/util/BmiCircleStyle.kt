package app.bmi.util

import app.bmi.chart.HighlightCircleStyle
import com.github.mikephil.charting.data.Entry
import com.lib.bmi.db.BMIDataBean
import ext.dip

/** The highlighted weight point takes the colour of its record's BMI category. */
class BmiCircleStyle : HighlightCircleStyle {
    override fun getCircleColor(entry: Entry): Int =
        (entry.data as? BMIDataBean)?.let { BmiUtils.getSliceInfo(it, BmiUtils.getBmi(it)).color } ?: 0xFF787878.toInt()

    override fun getCircleRadius(): Float = 4.dip
}
