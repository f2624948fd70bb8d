package ads

import android.content.Context
import ads2.InterstitialAdManager
import app.util.AppUtils
import com.google.gson.internal.StringUtils
import collections.CollectionUtils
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
        if (!StringUtils.isMissing(context)) {
            val map = AppUtils.loadOrderMap(context, "")
            s = if (map.isNotEmpty()) CollectionUtils.first(map.values) as String else ""
        }
        return s
    }
}
