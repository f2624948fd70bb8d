package app.filter

import app.core.AppContextHolder
import com.google.gson.internal.e_2
import prefs.PrefsHelper

/** Remote settings once a remote config has been fetched (PrefsHelper says whether one is). */
object RemoteSettings {
    @JvmStatic
    fun isLoaded(): Boolean = PrefsHelper.isRemoteConfigEnabled(AppContextHolder.get())

    /** The app-open ad switch; on unless the config turns it off. */
    val openAdEnabled: Boolean
        get() = PrefsHelper.getString(e_2.l("", ""), "") != "0"
}
