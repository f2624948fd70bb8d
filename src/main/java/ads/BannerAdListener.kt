/*
 * Forwards AdMob banner events to the callback of a BannerAdManager and logs each one under the
 * manager's ad name.
 */
package ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.gson.internal.e_2
import logging.Log2

class BannerAdListener(private val adView: BannerAdManager) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        adView.callback?.onAdClicked()
        Log2.tag(e_2.l("", "")).log(adView.getAdName() + "::onAdClicked")
    }

    override fun onAdClosed() {
        super.onAdClosed()
        adView.callback?.onAdClosed()
        Log2.tag(e_2.l("", "")).log(adView.getAdName() + ":onAdClosed")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        // Clears the loading flag so a failed request does not block the next load; the callback
        // gets the same code and message text that is logged.
        adView.loading = false
        adView.callback?.onAdFailed("${adView.getAdName()}::onAdFailedToLoad errorCode:${error.code} -> ${error.message}")
        Log2.tag(e_2.l("", "")).log("${adView.getAdName()}::onAdFailedToLoad errorCode:${error.code} -> ${error.message}")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        adView.callback?.onAdImpression()
        Log2.tag(e_2.l("", "")).log(adView.getAdName() + "::onAdImpression")
    }

    /**
     * A successful load and an opened ad are only logged; nothing is forwarded to the callback.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        Log2.tag(e_2.l("", "")).log(adView.getAdName() + "::onAdLoaded")
    }

    override fun onAdOpened() {
        super.onAdOpened()
        Log2.tag(e_2.l("", "")).log(adView.getAdName() + "::onAdOpened")
    }
}
