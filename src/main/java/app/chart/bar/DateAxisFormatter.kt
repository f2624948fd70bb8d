/*
 * Produces X-axis date labels for the tracker bar chart at the points where the time slots cross
 * into a new calendar day. Each bar index is compared with a neighbouring slot: the slot before
 * it, or in rtl layouts the slot after it. A label appears only when the two fall on different
 * days.
 */
package app.chart.bar

import android.annotation.SuppressLint
import app.util.AppUtils
import com.google.gson.internal.e_2
import com.lib.heartrate.view.chart.bar.TrackerChartLayout
import com.github.mikephil.charting.formatter.ValueFormatter
import language.AiChatStrings
import java.text.SimpleDateFormat

class DateAxisFormatter(val layout: TrackerChartLayout) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        val timeSlots = layout.timeSlots
        val index = value.toInt()
        if (index !in timeSlots.indices) return ""
        val before = index - 1
        // Indices 0 and 1 never get a label, because the slot before them must be at index 1 or
        // later.
        if (before <= 0) return ""

        return try {
            val startMs: Long = if (layout.rtl) {
                layout.timeSlots[index + 1]
            } else {
                layout.timeSlots[before]
            }
            val endTime = layout.timeSlots[index]

            @SuppressLint("SimpleDateFormat")
            val simpleDateFormat = SimpleDateFormat(e_2.l("", ""), AiChatStrings.locale)

            // Example: a neighbour at 23:00 and a slot at 00:00 the next day have different day
            // starts, so endTime is formatted. A zero endTime always yields an empty label.
            if (endTime != 0L &&
                AppUtils.startOfDayMillis(startMs) != AppUtils.startOfDayMillis(endTime)
            ) {
                simpleDateFormat.format(endTime)
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
