package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/** The account settings (login platform and the like). */
object PreferenceStore {
    @JvmStatic
    fun getPreferences(): SharedPreferences =
        AppContextHolder.get().getSharedPreferences("account_prefs", Context.MODE_PRIVATE)
}
