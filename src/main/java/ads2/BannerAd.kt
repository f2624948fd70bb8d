/*
 * Base for banner ads. It holds the loaded AdView, places that view into a layout, and computes an
 * ad size from the screen. On failure it falls back to reloadAd, which each subclass supplies.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import xk.AdLogger

abstract class BannerAd : BaseAdManager() {
    /**
     * Set by AdViewListener when a load finishes. While it is null, attachAdView does nothing and
     * reports no result.
     */
    var adView: AdView? = null

    abstract fun reloadAd(context: Context)

    fun attachAdView(context: Context, adLayout: ViewGroup) {
        try {
            adView?.let { adView ->
                val parentView = adView.parent as ViewGroup?
                parentView?.removeAllViews()
                adLayout.removeAllViews()
                adLayout.addView(adView)
                callback?.onShowResult(true)
            }
        } catch (expection: Exception) {
            // Any failure is logged, a new ad is requested and the callback is told false.
            AdLogger.logError(context, expection)
            reloadAd(context)
            callback?.onShowResult(false)
        }
    }


    companion object {
        @JvmStatic
        fun createAdaptiveSize(activity: Activity): AdSize {

            val context = activity.applicationContext

            val display = activity.windowManager.defaultDisplay

            val outMetrics = DisplayMetrics()

            display.getMetrics(outMetrics)

            val density = outMetrics.density

            val adWidthPixels = outMetrics.widthPixels.toFloat()

            val adWidth = (adWidthPixels / density).toInt()

            // Screen height in dp, or -1 when it can't be read
            var screenHeight = -1
            if (context != null) {
                val appContext = context.applicationContext ?: context
                val resources: Resources? = appContext.resources
                val displayMetrics: DisplayMetrics? = resources?.displayMetrics
                if (resources != null && displayMetrics != null && resources.configuration != null) {
                    screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density)
                }
            }

            // When the screen height could not be read, AdSize.INVALID is returned instead of a
            // computed size.
            val orientationAdjustedSize = if (screenHeight == -1) {
                AdSize.INVALID
            } else {
                // At most 15% of the screen height (capped at 90dp), never below 50dp
                val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
                val idealHeight = if (adWidth > 655) Math.round(adWidth / 728.0f * 90.0f)
                else if (adWidth > 632) 81
                else if (adWidth > 526) Math.round(adWidth / 468.0f * 60.0f)
                else if (adWidth > 432) 68
                else Math.round(adWidth / 320.0f * 50.0f)
                AdSize(adWidth, Math.max(Math.min(idealHeight, maxHeight), 50))
            }
            return orientationAdjustedSize.also { size ->
                AdLogger.log(context, "${size.getWidthInPixels(context)} # ${size.getHeightInPixels(context)}")
                AdLogger.log(context, "${size.width} # ${size.height}")
            }
        }
    }
}
