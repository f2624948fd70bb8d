/*
 * Formats a number with a fixed count of decimals when invoked, so callers get a ready string
 * provider.
 */
package app.ui

import com.google.gson.internal.e_2
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Returns a formatted-number string provider, rounding half up to the given decimals.
 */
class FormattedNumberProvider(
    private val decimals: Int,
    private val value: Number
) : Function0<Any> {
    override fun invoke(): String {
        var sb = e_2.l(if (decimals == 0) "MA==" else "By4=", if (decimals == 0) "8NWq80AE" else "h27WkHrE")
        for (i in 0 until decimals) {
            sb += "0"
        }
        val format = DecimalFormat(sb)
        // HALF_UP makes 2.5 with zero decimals give 3, where DecimalFormat's default HALF_EVEN
        // would give 2.
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }
}
