package data

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/** The measure screen's settings and counters, kept in SharedPreferences ("measure_prefs"). */
object MeasurePrefs {
    private const val FILE = "measure_prefs"

    private val prefs: SharedPreferences
        get() = AppContextHolder.get().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** The heartbeat sound is played while measuring. */
    var soundOn: Boolean
        get() = prefs.getBoolean("soundOn", true)
        set(value) { prefs.edit().putBoolean("soundOn", value).apply() }

    /** The torch is lit while measuring. */
    val flashOn: Boolean get() = prefs.getBoolean("flashOn", true)
    fun setFlashOn(on: Boolean) { prefs.edit().putBoolean("flashOn", on).apply() }

    /** The start button has been pressed at least once. */
    var startClicked: Boolean
        get() = prefs.getBoolean("startClicked", false)
        set(value) { prefs.edit().putBoolean("startClicked", value).apply() }

    /** How many measurements have been begun. */
    var measureCount: Int
        get() = prefs.getInt("measureCount", 0)
        set(value) { prefs.edit().putInt("measureCount", value).apply() }
}
