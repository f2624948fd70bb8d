/*
 * Reads flag and timeout settings stored as PrefsHelper strings and memoizes results in nullable
 * fields, where null means not computed yet. isFeatureEnabled takes a SettingsStore value or falls
 * back to evaluateFlag with a referrer check.
 */
package app.prefs

import app.filter.SettingsStore
import app.referrer.ReferrerTracker
import com.google.gson.internal.e_2
import prefs.PrefsHelper

object RemoteFlags {
    private var cachedOverride: Boolean? = null
    var openAdEnabledCache: Boolean? = null
    private var cachedEnabled: Boolean? = null
    var timeoutPair: Pair<Boolean, Int>? = null

    private object DebugEnabledCheck : () -> Boolean {
        override fun invoke(): Boolean {
            return ReferrerTracker.sourceType >= 1
        }
    }

    /**
     * Evaluate a configurable boolean flag stored under [key].
     * An empty value counts as enabled; some values defer to [checker].
     */
    fun evaluateFlag(key: String, checker: () -> Boolean): Boolean {
        // Read outside the try, so only the matching and checker() are guarded.
        val raw = PrefsHelper.getString(key, "")
        if (raw.isEmpty()) return true
        return try {
            // Branches are tested in order and the first match wins; an exception from checker()
            // is caught and counts as enabled.
            when (raw.trim()) {
                e_2.l("", "") -> false
                e_2.l("", "") -> checker()
                e_2.l("", "") -> !checker()
                e_2.l("", "") -> true
                else -> true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    fun getTimeoutConfig(): Pair<Boolean, Int> {
        // Once computed, the pair is reused until timeoutPair is reset.
        timeoutPair?.let { return it }
        val parsed = try {
            val raw = PrefsHelper.getString(e_2.l("", ""), e_2.l("", ""))
            // Examples: "45000" gives (true, 45000); blank or non-numeric text gives 30_000 and so
            // (true, 30_000); "0" or "-5" gives (SettingsStore.prefShowTips, 30_000).
            if (!raw.isNullOrBlank()) raw.toInt() else 30_000
        } catch (e: Exception) { 30_000 }
        val result = if (parsed > 0) Pair(true, parsed) else Pair(SettingsStore.prefShowTips, 30_000)
        timeoutPair = result
        return result
    }

    fun isFeatureEnabled(): Boolean {
        // The first result from either branch is cached for later calls.
        cachedEnabled?.let { return it }
        val result = if (SettingsStore.isVibrateEnabled) {
            SettingsStore.prefNotifyDone
        } else {
            evaluateFlag(e_2.l("", ""), DebugEnabledCheck)
        }
        cachedEnabled = result
        return result
    }
}
