package app.ui

/** The start of the minute holding this time (epoch ms). */
val Long.startOfMinute: Long
    get() = DateFormatUtils.startOfMinute(this)
