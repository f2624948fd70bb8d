/*
 * Exposes app settings as properties on one object that extends l_2(0). Each property is delegated
 * to l_2.a, which takes a boolean default, or to l_2.e, which takes none. Every key comes from an
 * e_2.l call.
 */
package app.filter

import com.google.gson.internal.e_2
import e4.l_2

object SettingsStore : l_2(0) {
    override fun c(): String = e_2.l("", "")

    var isVibrateEnabled by l_2.a(
        this, e_2.l("", ""), false
    )

    /**
     * Declared val, so callers can only read it; its default is true.
     */
    val hideNavigationBar by l_2.a(this, e_2.l("", ""), true)

    var prefSoundEnabled by l_2.a(this, e_2.l("", ""), false)
    var prefAutoDownload by l_2.a(this, e_2.l("", ""), false)
    var prefWifiOnly by l_2.a(this, e_2.l("", ""), false)
    var prefFirstLaunch by l_2.a(this, e_2.l("", ""), true)
    val prefNotifyDone by l_2.a(this, e_2.l("", ""), true)
    var prefDarkMode by l_2.a(this, e_2.l("", ""), true)
    var prefShowTips by l_2.a(this, e_2.l("", ""), true)
    /**
     * Private and read-only, so only code inside this object can read it.
     */
    private val prefCompactView by l_2.a(this, e_2.l("", ""), false)
    private val prefHapticFeedback by l_2.a(this, e_2.l("", ""), false)
    var prefKeepScreenOn by l_2.a(this, e_2.l("", ""), false)
    var prefHighQuality by l_2.a(this, e_2.l("", ""), false)
    /**
     * Uses l_2.e with no default argument, unlike the boolean properties above.
     */
    var prefVolumeLevel by l_2.e(this, e_2.l("", ""))
    var prefPlaybackSpeed by l_2.e(this, e_2.l("", ""))
    var prefSortOrder by l_2.e(this, e_2.l("", ""))
    var prefCacheLimit by l_2.a(this, e_2.l("", ""), false)

    /** The language guide's "Next" as a text button instead of the arrow. */
    var useTextNextButton by l_2.a(this, e_2.l("", ""), false)

    /** Whether the guide's button choice has been set (otherwise the guide keeps its layout). */
    fun isActive(): Boolean = prefs.contains("useTextNextButton")
}
