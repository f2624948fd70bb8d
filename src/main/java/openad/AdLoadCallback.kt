/*
 * Records an app-open load's outcome in a BaseTimedAd holder, RecentAdGate unless another is
 * passed, then tells the holder's callback. Both outcomes clear loading before the callback hears
 * of them.
 */
package openad

import ads.RecentAdGate
import ads2.BaseTimedAd
import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import xk.AdLogger

/** Takes an app-open load's answer into its holder ([RecentAdGate] unless told) and tells its callback. */
class AdLoadCallback(
    private val context: Context,
    private val timedAd: BaseTimedAd = RecentAdGate
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        timedAd.loading = false
        timedAd.appOpenAd = ad
        timedAd.loadTime = System.currentTimeMillis()
        AdLogger.log(context, "${timedAd.adName()} onAdLoaded")
        // Each paid event of this ad is reported through the holder, tagged APP_OPEN with the
        // holder's unit id.
        ad.setOnPaidEventListener(OnPaidEventListener { value ->
            timedAd.reportPaidEvent(context, value, timedAd.adUnitId(context), ad.responseInfo?.mediationAdapterClassName, "APP_OPEN")
        })
        // onLoadingChanged(false) comes before onLoaded, so the callback sees loading ended before
        // it handles the ad.
        timedAd.callback?.onLoadingChanged(false)
        timedAd.callback?.onLoaded(context)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        timedAd.loading = false
        AdLogger.log(context, "${timedAd.adName()} onAdFailedToLoad errorCode ${loadAdError.code} ${loadAdError.message}")
        timedAd.callback?.onLoadingChanged(false)
        timedAd.callback?.onLoadFailed(loadAdError.message)
    }
}
