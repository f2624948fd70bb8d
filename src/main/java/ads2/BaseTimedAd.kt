/*
 * An ad is requested only while none is loading and no fresh one is held, and show plays it only
 * while it is fresh. Once it is dismissed or fails to show, it is dropped so the next load can
 * fetch another. AdState.isFullScreenShowing is set while it is on screen, and callback hears each
 * step.
 */
package ads2

import a2.AdState
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import openad.AdLoadCallback
import xk.AdLogger

/**
 * An app-open ad that is kept for a while once loaded: [load] asks for one, [hasCachedAd] tells
 * whether a fresh one is held, [show] puts it on screen.
 */
abstract class BaseTimedAd : BaseAdManager() {
    var appOpenAd: AppOpenAd? = null
    /**
     * hasCachedAd compares this with the current time, so an ad loaded at 10:00 counts as fresh
     * until just before 14:00.
     */
    var loadTime: Long = 0L

    fun adName(): String = getAdName()
    fun adUnitId(context: Context): String = getAdUnitId(context)

    /** A held ad is good for four hours. */
    fun hasCachedAd(): Boolean =
        appOpenAd != null && System.currentTimeMillis() - loadTime < MAX_AGE_MS

    fun canLoad(context: Context): Boolean = !isClickLimitReached(context)

    fun load(context: Context) {
        val appContext = context.applicationContext
        // A held but stale ad does not block a new load.
        if (loading || hasCachedAd()) return
        loading = true
        callback?.onLoadingChanged(true)
        AdLogger.log(appContext, "${getAdName()} start load")
        AppOpenAd.load(appContext, getAdUnitId(appContext), AdRequest.Builder().build(), AdLoadCallback(appContext, this))
    }

    fun show(activity: Activity) {
        val ad = appOpenAd
        // A stale ad is not shown, and the listener is told that the show failed.
        if (ad == null || !hasCachedAd()) {
            callback?.onShowResult(false)
            return
        }
        val context = activity.applicationContext
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                AdState.isFullScreenShowing = true
                callback?.onShowResult(true)
            }

            override fun onAdImpression() {
                callback?.onAdImpression(context)
            }

            override fun onAdClicked() {
                recordAdClick(context)
                callback?.onClick()
            }

            override fun onAdDismissedFullScreenContent() {
                AdState.isFullScreenShowing = false
                // Clearing the ad makes hasCachedAd false, so the next load is not skipped.
                appOpenAd = null
                callback?.onClose()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AdState.isFullScreenShowing = false
                appOpenAd = null
                callback?.onShowResult(false)
                callback?.onClose()
            }
        })
        ad.show(activity)
    }

    companion object {
        /**
         * Four hours is 4 × 60 × 60 × 1000 = 14,400,000 ms.
         */
        const val MAX_AGE_MS = 4 * 60 * 60 * 1000L
    }
}
