package common

/** This time with the seconds and milliseconds dropped. */
fun Long.truncateToMinute(): Long = this - this % 60_000L
