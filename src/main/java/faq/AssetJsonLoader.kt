/*
 * Builds relative timestamp labels and reads per-language FAQ data from assets. formatRelativeTime
 * picks a label for today, the previous day or a month-day date, adds the year for earlier months,
 * and appends a clock label chosen by the system 12/24-hour setting. loadAssetJson maps the
 * language to an asset folder and falls back to English data.
 */
package faq

import android.content.Context
import android.provider.Settings
import app.util.AppUtils
import com.google.gson.internal.e_2
import app.ui.DateFormatUtils
import language.AiChatStrings
import java.text.SimpleDateFormat
import java.util.Calendar

object AssetJsonLoader {
    fun formatRelativeTime(context: Context, timestamp: Long): String {
        // A missing setting reads as null, which is not "24", so the default-locale formatter is
        // used.
        val is24Hour = Settings.System.getString(context.contentResolver, "time_12_24") == "24"
        val clockLabel = if (is24Hour) {
            DateFormatUtils.formatDateInLocale(timestamp)
        } else {
            DateFormatUtils.formatDateInDefaultLocale(timestamp)
        }

        val now = System.currentTimeMillis()
        // Any timestamp since the start of today gets the first resource string plus the clock
        // label.
        if (timestamp >= AppUtils.startOfDayMillis(now)) {
            return context.getString(2131952309) + " " + clockLabel
        }

        val weekAgoCalendar = Calendar.getInstance().apply {
            timeInMillis = AppUtils.startOfDayMillis(now)
            // This moves back one day from today's start, so timestamps from the previous day get
            // the second resource string.
            add(Calendar.DAY_OF_WEEK, -1)
        }
        if (timestamp >= weekAgoCalendar.timeInMillis) {
            return context.getString(2131952454) + " " + clockLabel
        }

        // The year is included only for timestamps from before the start of the current month.
        val pattern = if (timestamp < AppUtils.startOfMonthMillis(now)) {
            "yyyy/MMM/d"
        } else {
            "MMM/d"
        }
        e_2.l("", "")
        // Month names follow AiChatStrings.locale, not the device default.
        val formatter = SimpleDateFormat(pattern, AiChatStrings.locale)
        return formatter.format(timestamp) + " " + clockLabel
    }

    fun loadAssetJson(context: Context, language: String): String {
        val folder = if (language == "pt_br") {
            "pt"
        } else {
            language
        }
        // A missing or unreadable asset gives null here instead of throwing. The English read
        // below is not wrapped, so a failure there reaches the caller.
        val content = runCatching { context.assets.open("aifaq/" + folder + "/data").bufferedReader().use { it.readText() } }.getOrNull()
        // Falls back to the English data when the language has none
        return content
            ?: context.assets.open("aifaq/" + AiChatStrings.english.code + "/data").bufferedReader().use { it.readText() }
    }
}
