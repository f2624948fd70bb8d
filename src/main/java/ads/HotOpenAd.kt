/*
 * Full-screen native open ad, where useLayoutOne picks one of two layouts for both slots. The
 * callback forwards each event to the single optional listener. Setting a new listener replaces
 * the old one, and events that arrive with none set are dropped. fillMediaView attaches the ad
 * view, stretches its media view, then marks the ad shown.
 */
package ads

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import ads2.BaseFullAd
import adconfig.AdIdStore
import com.google.android.gms.ads.nativead.MediaView
import com.google.gson.internal.StringUtils
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.HotOpenAdLoadingActivity
import logging.Log2
import adevents.AdEventListener

@SuppressLint("StaticFieldLeak")
object HotOpenAd : BaseFullAd() {
    @JvmField
    var useLayoutOne: Boolean = false
    override fun getAdName(): String = StringUtils.decode("", "")

    override fun primaryLayout(): Int = if (useLayoutOne) R.layout.ad_native_full_open_ad_1 else R.layout.ad_native_full_open_ad_2
    override fun secondaryLayout(): Int = if (useLayoutOne) R.layout.ad_native_full_open_ad_1 else R.layout.ad_native_full_open_ad_2

    override fun getAdUnitId(context: Context): String {
        // It returns the first value of AdIdStore's map. The result is empty when ads are disabled
        // or the map is empty.
        var s = ""
        if (useLayoutOne) {
            if (!AdFeatureSwitch.isDisabled()) {
                val map = AdIdStore.loadIdMap(context, "")
                s = if (map.isNotEmpty()) map.values.first() else ""
            }
        } else if (!AdFeatureSwitch.isDisabled()) {
            val map = AdIdStore.loadIdMap(context, "")
            s = if (map.isNotEmpty()) map.values.first() else ""
        }
        return s
    }

    @JvmField
    var shown: Boolean = false
    @JvmField
    var listener: AdEventListener? = null

    init {
        loadAttempts = 0
        callback = object : AdEventListener {
            override fun onAdLoaded() {
                HotOpenAd.listener?.onAdLoaded()
            }
            override fun onAdOpened() {
                HotOpenAd.listener?.onAdOpened()
            }
            override fun onAdFailed(errorMessage: String) {
                HotOpenAd.listener?.onAdFailed(errorMessage)
            }
            override fun onAdImpression(context: Context) {
                HotOpenAd.listener?.onAdImpression(context)
            }
            override fun onLoadingChanged(isLoading: Boolean) {
                HotOpenAd.listener?.onLoadingChanged(isLoading)
            }
        }
    }

    fun fillMediaView(activity: HotOpenAdLoadingActivity, parent: ViewGroup) {
        // The ad view must be attached first, so that the ad_cover_mediaview container holds the
        // media view to resize.
        attachAdView(activity, parent, false)
        try {
            // Stretch the media view to fill its container
            val container = parent.findViewById<LinearLayout>(R.id.ad_cover_mediaview)
            // Only the first child is checked. An empty container or a child that is not a
            // MediaView leaves the layout unchanged.
            if (container.childCount > 0) {
                val v = container.getChildAt(0)
                if (v is MediaView) {
                    // The cast holds only while the parent is a LinearLayout. A
                    // ClassCastException, or a null container from findViewById, is caught and
                    // logged below.
                    val lp = v.layoutParams as LinearLayout.LayoutParams
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    v.layoutParams = lp
                }
            }
        } catch (t: Throwable) {
            Log2.logError(t)
        }
        shown = true
    }
}
