package ads2

import ads.NativeAdViews
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import xk.AdLogger

/**
 * A full-screen native ad: [load] asks for one, [attachAdView] lays it out in a screen's container
 * ([primaryLayout], or [secondaryLayout] for the second style), [show] reports it as shown and
 * lets it go.
 */
abstract class BaseFullAd : BaseAdManager() {
    var loadAttempts: Int = 0
    var nativeAd: NativeAd? = null

    abstract fun primaryLayout(): Int
    abstract fun secondaryLayout(): Int

    /** Called before the ad is laid out in [activity]. */
    open fun prepare(activity: Activity) {}

    fun isAvailable(): Boolean = nativeAd != null

    fun load(context: Context) {
        val appContext = context.applicationContext
        if (loading || nativeAd != null) return
        if (isClickLimitReached(appContext)) {
            markLoadFailed(appContext)
            return
        }
        loading = true
        loadAttempts++
        callback?.onLoadingChanged(true)
        AdLogger.log(appContext, "${getAdName()} load ($loadAttempts)")
        NativeAdViews.request(appContext, getAdUnitId(appContext), { ad ->
            loading = false
            nativeAd = ad
            ad.setOnPaidEventListener(OnPaidEventListener { value ->
                reportPaidEvent(appContext, value, getAdUnitId(appContext), ad.responseInfo?.mediationAdapterClassName, "NATIVE")
            })
            callback?.onLoadingChanged(false)
            callback?.onLoaded(appContext)
        }, object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                loading = false
                AdLogger.log(appContext, "${getAdName()} onAdFailedToLoad errorCode ${adError.code} ${adError.message}")
                callback?.onLoadingChanged(false)
                callback?.onLoadFailed(adError.message)
            }

            override fun onAdClicked() {
                recordAdClick(appContext)
                callback?.onClick()
            }

            override fun onAdImpression() {
                callback?.onAdImpression(appContext)
            }
        })
    }

    /** Lays the loaded ad out in [parent]; [secondary] picks the second layout. */
    fun attachAdView(activity: Activity, parent: ViewGroup, secondary: Boolean) {
        val ad = nativeAd ?: return
        prepare(activity)
        NativeAdViews.bind(activity, if (secondary) secondaryLayout() else primaryLayout(), ad, parent)
    }

    /** The ad has been on screen: report it and let it go. */
    fun show(activity: Activity) {
        val ad = nativeAd ?: return
        callback?.onAdOpened()
        ad.destroy()
        nativeAd = null
    }
}
