package ads

import adevents.AdEventListener
import ads2.BaseAdManager
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import xk.AdLogger

/**
 * A native ad slot shared by the screens: [load] asks for one ad, [adListener] hears the result,
 * and [attachTo] lays the loaded ad out in a container ([secondaryLayout]).
 */
abstract class AdLoader : BaseAdManager() {
    /** The slot itself, as the screens name it. */
    val instance: AdLoader
        get() = this

    var adListener: AdEventListener? = null
    var nativeAd: NativeAd? = null

    /** The placement the next ad is shown in (a mark for the log). */
    var state: Int = 0

    abstract fun secondaryLayout(): Int

    /** Called after a loaded ad has been laid out. */
    open fun release() {}

    fun load(activity: Activity) {
        val context = activity.applicationContext
        if (loading || nativeAd != null) {
            nativeAd?.let { adListener?.onLoaded(context) }
            return
        }
        if (isClickLimitReached(context)) {
            markLoadFailed(context)
            return
        }
        loading = true
        AdLogger.log(context, "${getAdName()} load (placement $state)")
        NativeAdViews.request(context, getAdUnitId(context), { ad ->
            loading = false
            nativeAd = ad
            AdLogger.log(context, "${getAdName()} onNativeAdLoaded")
            ad.setOnPaidEventListener(OnPaidEventListener { value ->
                reportPaidEvent(context, value, getAdUnitId(context), ad.responseInfo?.mediationAdapterClassName, "NATIVE")
            })
            callback?.onLoaded(context)
            adListener?.onLoaded(context)
        }, object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                loading = false
                AdLogger.log(context, "${getAdName()} onAdFailedToLoad errorCode ${adError.code} ${adError.message}")
                callback?.onLoadFailed(adError.message)
                adListener?.onLoadFailed(adError.message)
            }

            override fun onAdClicked() {
                recordAdClick(context)
                adListener?.onClick()
            }

            override fun onAdImpression() {
                adListener?.onImpression()
            }
        })
    }

    /** Lays the loaded ad out in [container]; without one, the container is left as it is. */
    fun attachTo(activity: Activity, container: ViewGroup): Boolean {
        val ad = nativeAd ?: return false
        try {
            NativeAdViews.bind(activity, secondaryLayout(), ad, container)
            release()
            adListener?.onShowResult(true)
            return true
        } catch (e: Exception) {
            AdLogger.logError(activity, e)
            adListener?.onShowResult(false)
            return false
        }
    }

    fun destroy(context: Context) {
        nativeAd?.destroy()
        nativeAd = null
        loading = false
        AdLogger.log(context, "${getAdName()} destroy")
    }
}
