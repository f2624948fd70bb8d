/*
 * Gives a timestamp's day start and year start; the year start is built from the day start.
 */
package timeutil

import app.util.AppUtils
import java.util.Calendar

object TimeUtils {
    fun startOfDay(time: Long): Long = AppUtils.startOfDayMillis(time)

    fun startOfYear(time: Long): Long = Calendar.getInstance().apply {
        // Starting from startOfDay keeps its time of day; only the day moves to the first of that
        // year.
        timeInMillis = startOfDay(time)
        set(Calendar.DAY_OF_YEAR, 1)
    }.timeInMillis
}
