package app.heartrate.model

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/** Heart-rate settings and states, kept in SharedPreferences ("heart_rate_settings"). */
object HeartRateSettings {
    private const val FILE = "heart_rate_settings"

    private val prefs: SharedPreferences
        get() = AppContextHolder.get().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** The measure state picked last (a [MeasureState] key). */
    var measureState: String
        get() = prefs.getString("measureState", "") ?: ""
        set(value) { prefs.edit().putString("measureState", value).apply() }

    /** The date range the history and trends show. */
    var lastStartTime: Long
        get() = prefs.getLong("lastStartTime", 0L)
        set(value) { prefs.edit().putLong("lastStartTime", value).apply() }
    var lastEndTime: Long
        get() = prefs.getLong("lastEndTime", 0L)
        set(value) { prefs.edit().putLong("lastEndTime", value).apply() }

    /** The newest stored reading. */
    val lastBpm: Int get() = prefs.getInt("lastBpm", 0)
    val lastRecordTime: Long get() = prefs.getLong("lastRecordTime", 0L)
    fun setLastBpm(bpm: Int) { prefs.edit().putInt("lastBpm", bpm).apply() }
    fun setLastRecordTime(time: Long) { prefs.edit().putLong("lastRecordTime", time).apply() }

    /** The minutes of the measure countdown the Home card shows, and the time left of it. */
    val scheduledMinutes: Int get() = prefs.getInt("scheduledMinutes", 0)
    val remainMillis: Long get() = prefs.getLong("scheduledEndTime", 0L) - System.currentTimeMillis()

    /** Whether the app has asked for the notification permission. */
    var notificationAsked: Boolean
        get() = prefs.getBoolean("notificationAsked", false)
        set(value) { prefs.edit().putBoolean("notificationAsked", value).apply() }

    /** An ad is shown before a measurement's result. */
    val resultAd: Boolean get() = prefs.getBoolean("resultAd", false)

    /** The user has agreed to see the notice before a measurement's result. */
    fun isConsented(): Boolean = prefs.getBoolean("consented", false)

    /** Values are read from the preferences on each use; nothing is held to reload. */
    fun reload() {}

    /** The date range under the names the history and trends read (by default the last 30 days). */
    var rangeStart: Long
        get() = lastStartTime.takeIf { it > 0 } ?: app.util.AppUtils.startOfDayMillis(System.currentTimeMillis() - 29 * 86400000L)
        set(value) { lastStartTime = value }
    var rangeEnd: Long
        get() = lastEndTime.takeIf { it > 0 } ?: app.util.AppUtils.endOfDayMillis(System.currentTimeMillis())
        set(value) { lastEndTime = value }
}
