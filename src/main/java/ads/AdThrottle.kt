/*
 * Gates loading and showing of the TimedAd interstitial with a cooldown that starts when an ad is
 * dismissed. The on/off flag and the cooldown length come from RemoteFlags. TimedAd's callback
 * writes lastShownAt and isLoading here, so loadAd and showIfReady see each dismissal.
 */
package ads

import android.app.Activity
import android.content.Context
import ads2.InterstitialAdManager
import app.prefs.RemoteFlags

object AdThrottle {
    @JvmField
    var configPair: Pair<Boolean, Int> = RemoteFlags.getTimeoutConfig()
    @JvmField
    var enabled: Boolean = configPair.first
    @JvmField
    var cooldownMs: Int = configPair.second
    @JvmField
    var lastShownAt: Long = 0L
    @JvmField
    var isLoading = false
    @JvmField
    var pending = false
    @JvmField
    var ready = false

    // Loads a new ad unless the cooldown since the last dismissal is still running
    @JvmStatic
    fun loadAd(context: Context) {
        // With enabled true, cooldownMs 30000 and a dismissal 10000 ms ago, 10000 < 30000, so
        // nothing loads. Before any dismissal, lastShownAt is 0, so the elapsed time is huge and
        // the load goes ahead.
        if (enabled && (System.currentTimeMillis() - lastShownAt < cooldownMs)) return
        InterstitialAdManager.loadInterstitial(TimedAd, context)
    }

    @JvmStatic
    fun showIfReady(activity: Activity): Boolean {
        if (TimedAd.interstitialAd == null) return false
        // It returns false when no ad is held or the cooldown is running. A true result only means
        // that showInterstitial was called.
        if (enabled && (System.currentTimeMillis() - lastShownAt < cooldownMs)) return false
        TimedAd.showInterstitial(activity)
        return true
    }

    @JvmStatic
    fun reloadConfig() {
        RemoteFlags.timeoutPair = null
        // enabled and cooldownMs are both reassigned from this one pair, so the two stay
        // consistent with each other.
        configPair = RemoteFlags.getTimeoutConfig()
        enabled = configPair.first
        cooldownMs = configPair.second
    }
}
