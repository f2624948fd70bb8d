package timeutil

import java.util.Calendar

object TimeUtils {
    fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun startOfYear(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = startOfDay(time)
        set(Calendar.DAY_OF_YEAR, 1)
    }.timeInMillis
}
