package app.chart.bar

import com.google.gson.internal.e_2
import formatter.ValueFormatter
import mathutil.FloatMath
import language.AiChatStrings
import java.text.DecimalFormat
import java.text.NumberFormat

class HeartRateValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val result: String
        if (value == FloatMath.roundToInt(value).toFloat()) {
            result = "" + FloatMath.roundToInt(value)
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
