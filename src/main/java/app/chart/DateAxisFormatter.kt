/*
 * Turns chart x-axis values into unpadded month-day labels. A value gets a label only when its
 * entry in the layout's value list falls on a different day from its neighbouring entry; every
 * other case returns blank text.
 */
package app.chart

import app.util.AppUtils
import language.AiChatStrings
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lib.bloodsugar.view.TrackerChartLayout
import java.text.SimpleDateFormat

class DateAxisFormatter(private val layout: TrackerChartLayout) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        try {
            val entries = layout.valuesList
            val index = value.toInt()
            // The axis value is truncated to an index, and indices below 2 never get a label. For
            // example, 2.7 becomes index 2, the first one that can be labelled.
            return if (index !in entries.indices || index - 1 <= 0) {
                ""
            } else {
                // In right-to-left layouts the neighbour is the following entry instead of the
                // preceding one.
                val previousTime = if (layout.rightToLeft) entries[index + 1] else entries[index - 1]
                val time = entries[index]
                val sdf = SimpleDateFormat("M-d", AiChatStrings.locale)
                // A zero timestamp is treated as an empty slot and is left unlabelled.
                if (time == 0L) {
                    ""
                } else if (previousTime.let { AppUtils.startOfDayMillis(it) } != time.let { AppUtils.startOfDayMillis(it) }) {
                    sdf.format(time)
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
