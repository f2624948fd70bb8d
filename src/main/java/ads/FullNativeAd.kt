/*
 * Full-screen native ad that uses one layout for both slots and fans every ad event out to all
 * registered listeners. Its unit id is the first value of AdIdStore's map. The id is empty when
 * AdFeatureSwitch reports ads disabled or the map holds nothing.
 */
package ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import ads2.BaseFullAd
import adconfig.AdIdStore
import com.google.gson.internal.StringUtils
import heartrate.heartratemonitor.bloodpressure.R
import adevents.AdEventListener
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
object FullNativeAd : BaseFullAd() {
    init {
        loadAttempts = 0
        // Forwards every ad event to all registered listeners
        callback = object : AdEventListener {
            override fun onAdLoaded() {
                for (l in listeners) l.onAdLoaded()
            }
            override fun onAdFailed(errorMessage: String) {
                for (l in listeners) l.onAdFailed(errorMessage)
            }
            override fun onAdImpression(context: Context) {
                for (l in listeners) l.onAdImpression(context)
            }
            override fun onLoadingChanged(isLoading: Boolean) {
                for (l in listeners) l.onLoadingChanged(isLoading)
            }
        }
    }

    override fun getAdName(): String = StringUtils.decode("", "")
    override fun primaryLayout(): Int = R.layout.ad_native_full
    override fun secondaryLayout(): Int = R.layout.ad_native_full
    override fun getAdUnitId(context: Context): String = if (AdFeatureSwitch.isDisabled()) "" else {
        val map = AdIdStore.loadIdMap(context, "")
        // Only values.first() is read, so the map's iteration order decides which id is used.
        if (map.isNotEmpty()) map.values.first() else ""
    }
    @JvmField
    val listeners = CopyOnWriteArrayList<AdEventListener>()
    @JvmStatic
    fun removeListener(listener: AdEventListener) { listeners.remove(listener) }
    override fun prepare(activity: Activity) { super.prepare(activity) }
}
