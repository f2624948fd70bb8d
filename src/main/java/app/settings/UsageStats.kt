package app.settings

import e4.l_2
import g4.f_2

/** Usage counters for the analytics parameters: the count of days with use and the last such day. */
object UsageStats : l_2(0) {
    override fun c(): String = "usage_stats"

    var dailyCounter: Long by f_2(false, "daily_counter", 0L)
    var lastCounterDay: Long by f_2(false, "last_counter_day", 0L)
}
