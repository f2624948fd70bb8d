package app.filter

import com.google.gson.internal.e_2
import e4.l_2

object SettingsStore : l_2(0) {
    override fun c(): String = e_2.l("", "")

    val isVibrateEnabled by l_2.a(
        this, e_2.l("", ""), false
    )

    val hideNavigationBar by l_2.a(this, e_2.l("", ""), true)

    private val prefSoundEnabled by l_2.a(this, e_2.l("", ""), false)
    private val prefAutoDownload by l_2.a(this, e_2.l("", ""), false)
    private val prefWifiOnly by l_2.a(this, e_2.l("", ""), false)
    private val prefFirstLaunch by l_2.a(this, e_2.l("", ""), true)
    val prefNotifyDone by l_2.a(this, e_2.l("", ""), true)
    private val prefDarkMode by l_2.a(this, e_2.l("", ""), true)
    val prefShowTips by l_2.a(this, e_2.l("", ""), true)
    private val prefCompactView by l_2.a(this, e_2.l("", ""), false)
    private val prefHapticFeedback by l_2.a(this, e_2.l("", ""), false)
    private val prefKeepScreenOn by l_2.a(this, e_2.l("", ""), false)
    private val prefHighQuality by l_2.a(this, e_2.l("", ""), false)
    private val prefVolumeLevel by l_2.e(this, e_2.l("", ""))
    private val prefPlaybackSpeed by l_2.e(this, e_2.l("", ""))
    private val prefSortOrder by l_2.e(this, e_2.l("", ""))
    private val prefCacheLimit by l_2.a(this, e_2.l("", ""), false)

    /** The language guide's "Next" as a text button instead of the arrow. */
    var useTextNextButton by l_2.a(this, e_2.l("", ""), false)

    /** Whether the guide's button choice has been set (otherwise the guide keeps its layout). */
    fun isActive(): Boolean = prefs.contains("useTextNextButton")
}
