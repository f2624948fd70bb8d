/*
 * request hands a loaded ad to onLoaded and every other event to listener, and bind turns that ad
 * into a view inside a container.
 */
package ads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import heartrate.heartratemonitor.bloodpressure.R

/** Requests one native ad, and lays a loaded one out in an ad layout (a NativeAdView at its root). */
object NativeAdViews {
    /**
     * Builds a new SDK loader on each call, so two calls make two independent requests.
     */
    @JvmStatic
    fun request(context: Context, adUnitId: String, onLoaded: (NativeAd) -> Unit, listener: AdListener) {
        // The name is fully qualified because ads.AdLoader, the app's slot class, has the same
        // name.
        com.google.android.gms.ads.AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad -> onLoaded(ad) }
            .withAdListener(listener)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Inflates [layoutRes] into [container] (replacing what it held) and fills it from [nativeAd]. */
    @JvmStatic
    fun bind(context: Context, layoutRes: Int, nativeAd: NativeAd, container: ViewGroup): NativeAdView {
        // The layout's root must be a NativeAdView or the cast throws, and attachToRoot is false
        // so the view is added only below, after the old content is removed.
        val adView = LayoutInflater.from(context).inflate(layoutRes, container, false) as NativeAdView
        // A layout without one of these ids leaves that asset unregistered.
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)?.apply { text = nativeAd.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)?.apply { text = nativeAd.body }
        adView.callToActionView = adView.findViewById<TextView>(R.id.ad_call_to_action)?.apply { text = nativeAd.callToAction }
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.setNativeAd(nativeAd)
        container.removeAllViews()
        container.addView(adView)
        return adView
    }
}
