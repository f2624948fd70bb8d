/*
 * Turns an x-axis value into a date label from the layout's timestamps. A label is printed only
 * where a bar's day differs from its neighbour's day, so repeated days on the axis stay blank.
 */
package app.chart.tracker

import language.AiChatStrings
import app.util.AppUtils
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lib.bloodpressure.view.chart.bar.TrackerChartLayout
import java.text.Format
import java.text.SimpleDateFormat

internal class TrackerAxisFormatter(private val layout: TrackerChartLayout) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val labels = layout.timestamps
        val index = value.toInt()
        if (index !in labels.indices) return ""
        // Index 0 and index 1 both get no label, so the first label can appear at index 2.
        if (index - 1 <= 0) return ""
        return try {
            val isNewer = layout.isNewestFirst
            // When the data is newest-first, the neighbour is the next index. At the last index,
            // index + 1 throws, and the catch below returns "".
            val prevIndex = labels[if (isNewer) (index + 1) else index - 1]
            val currIndex = labels[index]
            val formatter: Format = SimpleDateFormat(com.google.gson.internal.e_2.l("", ""), AiChatStrings.locale)
            // A zero timestamp, or a timestamp on the same day as its neighbour, gives an empty
            // label.
            if (!(currIndex == 0L || AppUtils.startOfDayMillis(prevIndex) == AppUtils.startOfDayMillis(currIndex))) {
                formatter.format(currIndex)
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }
}
