package prefs

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/** The app's config store: config values kept in preferences, each read with its default. */
object PrefsHelper {
    private const val PREFS = "config_prefs"

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defaultValue: String): String =
        getPrefs(AppContextHolder.get()).getString(key, defaultValue) ?: defaultValue

    /** No remote config service is built in, so values come from the stored config only. */
    @JvmStatic
    fun isRemoteConfigEnabled(context: Context): Boolean = false

    /** The int stored under [key] (as text), or [defaultValue]; [group] names its config group. */
    @JvmStatic
    fun getConfigInt(context: Context, group: String?, key: String, defaultValue: Int): Int =
        getPrefs(context).getString(key, null)?.toIntOrNull() ?: defaultValue
}
