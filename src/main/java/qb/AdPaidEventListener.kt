/*
 * Forwards each paid event of a banner AdView to its BaseAdManager, tagged BANNER with the view's
 * own ad unit id and, if there is response info, its mediation adapter class.
 */
package qb

import ads2.BaseAdManager
import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener

/** Reports the revenue of a shown banner through its manager. */
class AdPaidEventListener(
    private val manager: BaseAdManager,
    private val context: Context,
    private val adView: AdView
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        manager.reportPaidEvent(
            context, adValue, adView.adUnitId,
            adView.responseInfo?.mediationAdapterClassName, "BANNER"
        )
    }
}
