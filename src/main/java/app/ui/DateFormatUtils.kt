package app.ui

import android.content.Context
import android.provider.Settings
import app.core.AppContextHolder
import app.util.AppUtils
import com.google.gson.internal.e_2
import android.text.format.DateFormat
import language.AiChatStrings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Utilities for formatting timestamps, dates, and relative-day labels.
 */
object DateFormatUtils {
    private var cachedSystemFlag: Boolean? = null

    /** Reads a system setting once and caches whether it matches; true if it can't be read. */
    fun isSystemFlagSet(): Boolean {
        val context = AppContextHolder.getContext()
        cachedSystemFlag?.let { return it }
        val result = try {
            val value: String = Settings.System.getString(context.contentResolver, e_2.l("", ""))
            value == e_2.l("", "")
        } catch (e: Exception) { true }
        cachedSystemFlag = result
        return result
    }

    /** Convert a timestamp in epoch ms to the start of its minute. */
    fun startOfMinute(timestamp: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /** Convert a timestamp in epoch ms to the end of its minute. */
    fun endOfMinute(timestamp: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }.timeInMillis
    }

    /** Subtract the given number of years from the timestamp. */
    fun minusYears(years: Int, timestamp: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
            add(Calendar.YEAR, -years)
        }.timeInMillis
    }

    /** Formats the timestamp with the pattern chosen by the cached system setting. */
    fun formatBySystemFlag(timestamp: Long): String {
        return if (isSystemFlagSet()) formatWhenFlagSet(timestamp) else formatWhenFlagUnset(timestamp)
    }

    /** Format a timestamp in the app's current locale. */
    fun formatInCurrentLocale(timestamp: Long): String {
        Calendar.getInstance().apply { timeInMillis = timestamp }
        val formatter = SimpleDateFormat(e_2.l("", ""), AiChatStrings.currentLocale)
        return formatter.format(timestamp)
    }

    /** Format a timestamp in the default entry's locale, used when the system setting matches. */
    fun formatWhenFlagSet(timestamp: Long): String {
        Calendar.getInstance().apply { timeInMillis = timestamp }
        val formatter = SimpleDateFormat(e_2.l("", ""), AiChatStrings.defaultEntry.locale)
        return formatter.format(timestamp)
    }

    /** Format a timestamp in the default entry's locale, used when the system setting doesn't match. */
    fun formatWhenFlagUnset(timestamp: Long): String {
        Calendar.getInstance().apply { timeInMillis = timestamp }
        val formatter = SimpleDateFormat(e_2.l("", ""), AiChatStrings.defaultEntry.locale)
        return formatter.format(timestamp)
    }

    /** Get the year component of a timestamp. */
    fun getYear(timestamp: Long): Int {
        val cal = Calendar.getInstance().apply { timeInMillis = timestamp }
        return cal.get(Calendar.YEAR)
    }

    /**
     * Returns a label for today, for yesterday, or else the formatted date.
     */
    fun formatRelativeDay(context: Context, timeMillis: Long): String {
        val now = System.currentTimeMillis()
        val targetDay = AppUtils.startOfDayMillis(timeMillis)
        val todayDay = AppUtils.startOfDayMillis(now)
        if (targetDay == todayDay) return context.getString(2131952309)

        val yesterday = Calendar.getInstance().apply {
            timeInMillis = now
            add(Calendar.DAY_OF_WEEK, -1)
        }
        val yesterdayDay = AppUtils.startOfDayMillis(yesterday.timeInMillis)
        if (targetDay == yesterdayDay) return context.getString(2131952454)

        return formatDate(timeMillis, useLocalePattern = true)
    }

    /**
     * Formats a date with the current locale's pattern, adding the year when it differs
     * from the current one or when forced. Unless `useLocalePattern` is set, the separator
     * resource in the result is replaced by [formatBySystemFlag].
     */
    fun formatDate(timeMillis: Long, forceYear: Boolean = false, useLocalePattern: Boolean = false): String {
        val yearPattern = if (!forceYear && AppUtils.yearOf(timeMillis) == AppUtils.yearOf(System.currentTimeMillis())) {
            ""
        } else {
            AppContextHolder.getContext().getString(2131952305) + "yyyy"
        }

        return if (useLocalePattern) {
            SimpleDateFormat(DateFormat.getBestDateTimePattern(AiChatStrings.currentLocale, "MMMd") + yearPattern, AiChatStrings.currentLocale)
                .format(Date(timeMillis))
        } else {
            SimpleDateFormat(DateFormat.getBestDateTimePattern(AiChatStrings.currentLocale, "MMMd") + yearPattern, AiChatStrings.currentLocale)
                .format(Date(timeMillis))
                .replace(AppContextHolder.getContext().getString(2131952305), formatBySystemFlag(timeMillis))
        }
    }

    fun format(timeMillis: Long, forceYear: Boolean): String = formatDate(timeMillis, forceYear)

    /** The time of day, in the system's 12/24-hour choice. */
    fun formatTime(timestamp: Long): String = formatBySystemFlag(timestamp)

    /** The date and the time of day of a record. */
    fun formatRecordTime(timestamp: Long): String = formatDate(timestamp) + " " + formatTime(timestamp)

    fun formatDateInLocale(timestamp: Long): String = formatWhenFlagSet(timestamp)
    fun formatDateInDefaultLocale(timestamp: Long): String = formatWhenFlagUnset(timestamp)

    fun shiftYears(years: Int, timestamp: Long): Long = minusYears(years, timestamp)

    /** The span from [start] to [end] as two dates. */
    fun getWeekDate(start: Long, end: Long): String = formatDate(minOf(start, end)) + " - " + formatDate(maxOf(start, end))
}
