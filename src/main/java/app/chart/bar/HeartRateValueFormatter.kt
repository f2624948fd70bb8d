/*
 * Formats bar value labels with the same rule as the axis formatter. Integral values print as
 * integers, and fractional ones go through a DecimalFormat for AiChatStrings.locale using the
 * pattern from e_2.l.
 */
package app.chart.bar

import com.google.gson.internal.e_2
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt
import language.AiChatStrings
import java.text.DecimalFormat
import java.text.NumberFormat

class HeartRateValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val result: String
        // Example: 88.0f prints as "88", but 88.4f is formatted with the pattern.
        if (value == value.roundToInt().toFloat()) {
            result = "" + value.roundToInt()
        } else {
            try {
                val decimalFormat = NumberFormat.getInstance(AiChatStrings.locale) as DecimalFormat
                decimalFormat.applyPattern(e_2.l("", ""))
                result = decimalFormat.format(value.toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
        return result
    }
}
