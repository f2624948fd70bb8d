/*
 * Receives the result of one interstitial load started by InterstitialAdManager.loadInterstitial
 * and writes it back to that manager. The manager's loading flag is cleared in both the success
 * and the failure case.
 */
package ads2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import sb.InterstitialPaidEventListener
import xk.AdLogger

class InterstitialLoadCallback(
    private val manager: InterstitialAdManager,
    private val context: Context
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        manager.loading = false
        // Also drops any ad still held, which leaves the manager ready for a new load.
        manager.destroyInterstitial()

        manager.callback?.onLoadFailed(adError.message)
        AdLogger.log(
            context,
            "${manager.getAdName()} onAdFailedToLoad errorCode ${adError.code} ${adError.message}"
        )
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        manager.loading = false
        manager.interstitialAd = interstitialAd

        manager.callback?.onLoaded(context)
        AdLogger.log(context, "${manager.getAdName()} onAdLoaded")
        // Attached after onLoaded is reported; paid events for this ad go through
        // InterstitialPaidEventListener with the same manager and context.
        interstitialAd.onPaidEventListener =
            InterstitialPaidEventListener(manager, context, interstitialAd)
    }

}
