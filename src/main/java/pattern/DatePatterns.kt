package pattern

import android.text.format.DateFormat
import java.util.Locale

object DatePatterns {
    /** The month-and-day date pattern of [language]. */
    fun monthDayPattern(language: String): String = DateFormat.getBestDateTimePattern(Locale(language), "MMMd")
}
