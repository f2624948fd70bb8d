package nativead

import adcallback.Log2
import adevents.AdEventListener
import ads.NativeAdViews
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import xk.AdLogger

/**
 * A native ad card: [load] asks for one ad; the result goes to [callback], then to the screen
 * waiting on it ([Log2.listener]); [show] lays the ad out in a container, in the card layout or
 * the small one.
 */
abstract class AdSlotBase {
    abstract val slotKey: String
    abstract val layoutRes: Int
    abstract val smallLayoutRes: Int

    /** The ad unit of this slot. */
    abstract fun getText(context: Context): String?

    var callback: AdEventListener? = null
    var adListener: AdEventListener? = null
    var nativeAd: NativeAd? = null
    var loading: Boolean = false

    fun hasAd(): Boolean = nativeAd != null

    fun load(context: Context) {
        val appContext = context.applicationContext
        if (nativeAd != null) Log2.listener?.onAdLoaded()
        if (loading || nativeAd != null) return
        loading = true
        AdLogger.log(appContext, "$slotKey load")
        NativeAdViews.request(appContext, getText(appContext) ?: "", { ad ->
            loading = false
            nativeAd = ad
            callback?.onAdLoaded()
            Log2.listener?.onAdLoaded()
        }, object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                loading = false
                AdLogger.log(appContext, "$slotKey onAdFailedToLoad ${adError.code} ${adError.message}")
                callback?.onAdFailed(adError.message)
                Log2.listener?.onAdLoadFailed()
            }

            override fun onAdClicked() {
                callback?.onAdClicked(appContext)
            }

            override fun onAdClosed() {
                callback?.onAdClosed()
            }
        })
    }

    fun show(context: Context, container: ViewGroup, small: Boolean) {
        val ad = nativeAd ?: return
        NativeAdViews.bind(context, if (small) smallLayoutRes else layoutRes, ad, container)
    }

    fun destroy(context: Context) {
        nativeAd?.destroy()
        nativeAd = null
        loading = false
        adListener = null
    }
}
