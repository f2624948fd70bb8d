/*
 * Forwards each paid event of an interstitial to its BaseAdManager, tagged INTERSTITIAL. The unit
 * id comes from the manager rather than the ad, and the adapter class name is null when the ad has
 * no response info.
 */
package sb

import ads2.BaseAdManager
import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd

/** Reports the revenue of a shown interstitial through its manager. */
class InterstitialPaidEventListener(
    private val manager: BaseAdManager,
    private val context: Context,
    private val interstitialAd: InterstitialAd
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        manager.reportPaidEvent(
            context, adValue, manager.getAdUnitId(context),
            interstitialAd.responseInfo?.mediationAdapterClassName, "INTERSTITIAL"
        )
    }
}
