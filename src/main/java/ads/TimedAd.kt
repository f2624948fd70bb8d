/*
 * Interstitial that AdThrottle loads and shows. Its callback records each dismissal time in
 * AdThrottle.lastShownAt, which starts the cooldown. It also mirrors loading state into
 * AdThrottle.isLoading. Its unit id comes from AdIdStore unless ads are disabled.
 */
package ads

import android.content.Context
import ads2.InterstitialAdManager
import adconfig.AdIdStore
import com.google.gson.internal.StringUtils
import adevents.AdEventListener

object TimedAd : InterstitialAdManager() {
    init {
        callback = object : AdEventListener {
            override fun onAdDismissed() {
                AdThrottle.lastShownAt = System.currentTimeMillis()
                AdThrottle.isLoading = false
            }
            override fun onLoadingChanged(isLoading: Boolean) {
                AdThrottle.isLoading = isLoading
            }
        }
    }
    override fun getAdName(): String = StringUtils.decode("", "")
    override fun getAdUnitId(context: Context): String {
        var s = ""
        // The result stays empty when ads are disabled or the map is empty. Otherwise it is the
        // map's first value.
        if (!AdFeatureSwitch.isDisabled()) {
            val map = AdIdStore.loadIdMap(context, "")
            s = if (map.isNotEmpty()) map.values.first() else ""
        }
        return s
    }
}
