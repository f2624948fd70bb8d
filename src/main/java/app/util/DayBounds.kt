package app.util

/** The first millisecond of [time]'s day. */
fun getStartOfDay(time: Long): Long = AppUtils.startOfDayMillis(time)

/** The last millisecond of [time]'s day. */
fun getEndOfDay(time: Long): Long = AppUtils.endOfDayMillis(time)
