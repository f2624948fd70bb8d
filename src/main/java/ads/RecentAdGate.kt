/*
 * Timed ad whose callback forwards events to one optional listener and stamps loadedAt at each
 * dismissal. isFresh uses that stamp to report whether a dismissal fell inside a window read from
 * PrefsHelper, which defaults to 120000 ms. getAdUnitId picks its id from AdIdStore, branching on
 * useAltSource and ViewFinder.flag.
 */
package ads

import android.content.Context
import ads2.BaseTimedAd
import app.bmi.util.ViewFinder
import adconfig.AdIdStore
import com.google.gson.internal.StringUtils
import prefs.PrefsHelper
import adevents.AdEventListener

object RecentAdGate : BaseTimedAd() {
    @JvmField
    var loaded: Boolean = false
    /**
     * Despite its name, this is set at dismissal and stays 0 until the first one. isFresh returns
     * false while it is 0.
     */
    @JvmField
    var loadedAt: Long = 0L
    @JvmField
    var useAltSource = false
    @JvmField
    var listener: AdEventListener? = null
    /** Skip the next app-open ad (the user left for another app and comes back). */
    @JvmField
    var skipNext = false
    @JvmField
    var mainShown = false
    init {
        callback = object : AdEventListener {
            // The listener runs before the stamp is written, so if it calls isFresh it still sees
            // the previous dismissal time.
            override fun onAdDismissed() { listener?.onAdDismissed(); loadedAt = System.currentTimeMillis() }
            override fun onAdFailed(msg: String) { listener?.onAdFailed(msg) }
            override fun onAdImpression(ctx: Context) { listener?.onAdImpression(ctx) }
            override fun onLoadingChanged(isLoading: Boolean) { listener?.onLoadingChanged(isLoading) }
        }
    }
    override fun getAdName(): String = StringUtils.decode("", "")
    override fun getAdUnitId(context: Context): String {
        var unit = ""
        if (useAltSource) {
            if (!AdFeatureSwitch.isDisabled()) {
                val map = AdIdStore.loadIdMap(context, "")
                unit = if (map.isNotEmpty()) map.values.first() else ""
            }
        } else {
            val flag = ViewFinder.flag
            if (!AdFeatureSwitch.isDisabled()) {
                if (flag) {
                    val map = AdIdStore.loadIdMap(context, "")
                    unit = if (map.isNotEmpty()) map.values.first() else ""
                } else {
                    val map = AdIdStore.loadIdMap(context, "")
                    unit = if (map.isNotEmpty()) map.values.first() else ""
                }
            }
        }
        return unit
    }
    // True while the last dismissal is within the configured window (120000 ms unless overridden)
    fun isFresh(): Boolean {
        if (loadedAt == 0L) return false
        val key = StringUtils.decode("", "")
        // This default applies when the stored value is missing, empty or not a number.
        var timeoutMs = 120000L
        var fallback = 120000L.toString()
        try {
            // A stored "60000" gives a 60000 ms window. An empty value falls back to "120000". A
            // value such as "abc" makes toLong throw, so timeoutMs stays 120000.
            var value = PrefsHelper.getString(key, fallback)
            if (value.isEmpty()) value = fallback
            fallback = value
        } catch (e: Exception) {
        }
        try {
            timeoutMs = fallback.toLong()
        } catch (e: Exception) {
        }
        // With the default window, a dismissal 90000 ms ago gives true because 90000 < 120000,
        // while one 150000 ms ago gives false. A clock set backwards yields a negative age, which
        // also gives true.
        val age = System.currentTimeMillis() - loadedAt
        if (age >= timeoutMs) return false
        getAdName()
        return true
    }
}
