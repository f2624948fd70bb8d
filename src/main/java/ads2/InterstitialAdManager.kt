/*
 * Loads and shows interstitials for a subclass that supplies the ad unit id and name.
 * loadInterstitial checks for a running or finished load and for the click limit, sets loading,
 * and passes the result to InterstitialLoadCallback, which stores the ad in interstitialAd.
 * showInterstitial attaches a full-screen callback and shows the stored ad. Once that ad is
 * dismissed or fails to show, it is dropped, so each show needs a new load first.
 */
package ads2

import a2.AdState
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import xk.AdLogger

abstract class InterstitialAdManager : BaseAdManager() {

    var interstitialAd: InterstitialAd? = null

    companion object {
        @JvmStatic
        fun loadInterstitial(manager: InterstitialAdManager, context: Context) {
            val applicationContext = context.applicationContext
            // A call made while a load is running, or while an unshown ad is held, does nothing.
            if (manager.loading || manager.interstitialAd != null) return

            // Past the click limit, no request is made; markLoadFailed reports the refusal to the
            // callback.
            if (manager.isClickLimitReached(applicationContext)) {
                manager.markLoadFailed(applicationContext)
                return
            }

            val id = manager.getAdUnitId(applicationContext)
            val adRequest = AdRequest.Builder().build()

            // Set before the request so that repeat calls are ignored. InterstitialLoadCallback or
            // the catch below clears it.
            manager.loading = true
            try {
                InterstitialAd.load(
                    applicationContext,
                    id,
                    adRequest,
                    InterstitialLoadCallback(manager, applicationContext)
                )
            } catch (expection: Exception) {
                manager.loading = false
                expection.printStackTrace()
                val callback = manager.callback
                callback?.onLoadFailed(expection.message)
            }
            // Logged whether or not the load call threw.
            AdLogger.log(applicationContext, "${manager.getAdName()} load")
        }
    }

    fun showInterstitial(activity: Activity) {
        val applicationContext = activity.applicationContext
        val interstitial = interstitialAd
        // With no loaded ad, the callback is told false and nothing is shown.
        if (interstitial == null) {
            callback?.onShowResult(false)
            return
        }
        loading = false
        interstitial?.let { ad ->
            try {
                // Attached before show() so that this ad's show, click and dismiss events reach
                // it.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        callback?.onClick()
                        AdLogger.log(
                            applicationContext,
                            "${getAdName()} onAdClicked"
                        )
                        // Clicks count toward the daily limit, but unlike banner clicks they do
                        // not remove or reload anything here.
                        recordAdClick(applicationContext)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        val dismissTime = System.currentTimeMillis()
                        AdState.isFullScreenShowing = false
                        // Dismissal and show failure both drop the ad and report onClose, so
                        // callers see the same end in both cases.
                        destroyInterstitial()
                        callback?.onClose()
                        AdLogger.log(
                            applicationContext,
                            "${getAdName()} close -> onAdDismissedFullScreenContent"
                        )
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        val failedTime = System.currentTimeMillis()
                        AdState.isFullScreenShowing = false
                        destroyInterstitial()
                        callback?.onClose()
                        AdLogger.log(
                            applicationContext,
                            "${getAdName()} close -> onAdFailedToShowFullScreenConten ${adError.code} ${adError.message}"
                        )
                    }

                    override fun onAdImpression() {
                        callback?.onImpression()
                        AdLogger.log(applicationContext, "${getAdName()} onAdImpression")
                    }

                    override fun onAdShowedFullScreenContent() {
                        AdState.isFullScreenShowing = true
                        callback?.onShowResult(true)
                        AdLogger.log(
                            applicationContext,
                            "${getAdName()} show -> onAdShowedFullScreenContent"
                        )
                    }
                }
                ad.show(activity)
                // Set right after show(), before onAdShowedFullScreenContent arrives; the close
                // and failure paths set it back to false.
                AdState.isFullScreenShowing = true
            } catch (expection: Exception) {
                expection.printStackTrace()
                callback?.onShowResult(false)
                AdState.isFullScreenShowing = false
            }
        }
    }

    /**
     * Detaches the content callback, then clears the ad and the loading flag. Errors are printed
     * and not passed on.
     */
    fun destroyInterstitial() {
        try {
            interstitialAd?.setFullScreenContentCallback(null)
            interstitialAd = null
            loading = false
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
