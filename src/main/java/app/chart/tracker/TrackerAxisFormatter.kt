package app.chart.tracker

import androidx.compose.ui.platform.z2
import language.AiChatStrings
import app.util.startOfDayMillis
import com.lib.bloodpressure.view.chart.bar.TrackerChartLayout
import java.text.Format
import java.text.SimpleDateFormat

internal class TrackerAxisFormatter(private val layout: TrackerChartLayout) : ya.c_2() {

    override fun b(value: Float): String {
        val labels = layout.timestamps
        val index = value.toInt()
        if (!z2.I(index, labels)) return ""
        if (index - 1 <= 0) return ""
        return try {
            val isNewer = layout.isNewestFirst
            val prevIndex = labels[if (isNewer) (index + 1) else index - 1]
            val currIndex = labels[index]
            val formatter: Format = SimpleDateFormat(com.google.gson.internal.e_2.l("", ""), AiChatStrings.locale)
            if (!(currIndex == 0L || prevIndex.startOfDayMillis() == currIndex.startOfDayMillis())) {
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
