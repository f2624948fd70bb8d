/*
 * Holds persisted Long settings backed by PrefDelegate, each defaulting to 0L; cacheTimeout and
 * retryDelay expose read-only views of private properties, while the two request counters can be
 * written.
 */
package app.prefs

import com.google.gson.internal.e_2
import g4.f_2 as PrefDelegate

object AppConfig : BaseConfig() {
    override val name: String get() = e_2.l("", "")

    private var cacheTimeoutPref: Long by PrefDelegate(true, e_2.l("", ""), 0L)
    val cacheTimeout: Long get() = cacheTimeoutPref

    private var retryDelayPref: Long by PrefDelegate(true, e_2.l("", ""), 0L)
    val retryDelay: Long get() = retryDelayPref

    /** How often the app asked for the camera and the notification permission. */
    var cameraRequestCount: Long by PrefDelegate(true, e_2.l("", ""), 0L)
    var notificationRequestCount: Long by PrefDelegate(true, e_2.l("", ""), 0L)
}
