/*
 * Relays banner events from one AdView to its BannerAd. Each event updates the banner's state,
 * goes to the banner's callback when one is set, and is logged under the ad's name. A load stores
 * the view on the banner, clears the loading flag and attaches a paid-event listener. A click
 * counts toward the daily click limit; once the limit is hit, the shown banner is taken off screen
 * and a reload is requested.
 */
package ads2

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import qb.AdPaidEventListener
import xk.AdLogger

class AdViewListener(
    banner: BannerAd,
    private val adView: AdView,
    private val context: Context,
) : AdListener() {

    private val banner: BannerAd = banner
    private val container: ViewGroup? = null

    override fun onAdClicked() {
        super.onAdClicked()
        // Counted before the limit check below, so the click just made already counts toward the
        // limit.
        banner.recordAdClick(context)
        AdLogger.log(context, "${banner.getAdName()}:onAdClicked")
        banner.callback?.onClick()
        if (banner.isClickLimitReached(context)) {
            try {
                banner.adView?.let { bannerView ->
                    val parent = bannerView.parent
                    parent?.let {
                        // A view has at most one parent, so removing it from that parent takes the
                        // banner off screen at once; the reload then asks for a new ad.
                        val view = parent as ViewGroup
                        view.removeView(bannerView)
                    }
                }
            } catch (expection: Exception) {
                expection.printStackTrace()
            }
            banner.reloadAd(context)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        banner.callback?.onClose()
        AdLogger.log(context, "${banner.getAdName()}:onAdClosed")
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        // Cleared so that a later load attempt is not treated as still running.
        banner.loading = false
        banner.callback?.onLoadFailed(adError.message)
        AdLogger.log(
            context,
            "${banner.getAdName()}:onAdFailedToLoad errorCode ${adError.code} ${adError.message}"
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        banner.callback?.onImpression()
        AdLogger.log(context, "${banner.getAdName()}::onAdImpression")
    }

    override fun onAdLoaded() {
        banner.adView = adView
        banner.loading = false
        // Keeps the ad's child views from taking focus.
        adView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        super.onAdLoaded()
        container?.let { v -> banner.attachAdView(context, v) }
        banner.callback?.onLoaded(context)
        AdLogger.log(context, "${banner.getAdName()}:onAdLoaded")
        // Set after every successful load, so each loaded ad reports its revenue through a
        // listener tied to this banner.
        adView.onPaidEventListener = AdPaidEventListener(banner, context, adView)
    }

    override fun onAdOpened() {
        super.onAdOpened()
        AdLogger.log(context, "${banner.getAdName()}:onAdOpened")
    }

}
