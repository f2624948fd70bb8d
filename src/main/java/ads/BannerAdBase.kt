/*
 * Loads one banner AdView per subclass object and reveals it in a container by growing its height.
 * loadAdWithCallback installs an ExpandToggleCallback. If an adView already exists, it animates
 * that view in; otherwise it starts a new load, guarded by the loading flag and a click limit
 * check. reloadAd is the shared teardown: it destroys the view and clears loading and the
 * callback, so any failure while loading or animating leaves the object ready for a fresh load.
 */
package ads

import xk.AdLogger
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import heartrate.heartratemonitor.bloodpressure.R
import ads2.AdViewListener
import ads2.BannerAd

abstract class BannerAdBase : BannerAd() {
    /**
     * Starts true, and each reloadAd sets it back to true.
     */
    @JvmField
    var isDestroyed = true

    /**
     * The callback is replaced on every call, even when the method then returns early without
     * loading.
     */
    fun loadAdWithCallback(activity: Activity, container: FrameLayout, onAdClose: () -> Unit) {
        this.callback = ExpandToggleCallback(this, activity, container, onAdClose)
        if (adView != null) {
            this.animateAdIn(activity, container)
        } else {
            activity.applicationContext ?: return
            // Skipped while a load is in flight, so repeated calls made before the listener
            // answers start no second request.
            if (adView == null && !loading) {
                if (isClickLimitReached(activity.applicationContext)) {
                    markLoadFailed(activity.applicationContext)
                    return
                }
                val adViewInstance = AdView(activity)
                val adLoadListenerInstance = AdViewListener(this, adViewInstance, activity.applicationContext)
                try {
                    adViewInstance.setAdUnitId(getAdUnitId(activity.applicationContext))
                    adViewInstance.setAdSize(createAdaptiveSize(activity))
                    val requestBuilder = AdRequest.Builder()
                    adViewInstance.setAdListener(adLoadListenerInstance)
                    AdLogger.log(activity.applicationContext, "${getAdName()} load")
                    adViewInstance.loadAd(requestBuilder.build())
                    this.loading = true
                } catch (throwable: Throwable) {
                    AdLogger.logError(activity.applicationContext, throwable)
                    // Tears down through reloadAd, which also drops the callback set at the start
                    // of this method.
                    reloadAd(activity.applicationContext)
                    this.loading = false
                }
            }
        }
    }

    fun animateAdIn(activity: Activity, container: ViewGroup) {
        try {
            // The container is cleared and hidden before the ad is attached, so the height
            // animation starts from nothing; HeightAnimatorListener makes it visible again.
            container.removeAllViews()
            container.visibility = View.GONE
            attachAdView(activity, container)
            val heightAnimator = ValueAnimator.ofFloat(0f, 1f)
            heightAnimator?.apply {
                duration = 300
                val maxHeight = activity.resources.getDimension(R.dimen.dp_60)
                addUpdateListener(HeightAnimatorListener(container, maxHeight, this@BannerAdBase))
                addListener(WrapHeightAnimListener(this@BannerAdBase, container))
            }
            heightAnimator?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            reloadAd(activity)
        }
    }

    final override fun reloadAd(context: Context) {
        try {
            loading = false
            adView?.destroy()
            adView = null
            AdLogger.log(context, "${getAdName()}:destroy")
        } catch (e: Exception) {
            loading = false
            AdLogger.logError(context, e)
        }
        // Runs after the catch, so the callback and isDestroyed are reset even if destroying the
        // view throws.
        this.callback = null
        this.isDestroyed = true
    }

    companion object {
        @JvmStatic
        fun loadAdWithDefault(adView: BannerAdBase, activity: Activity, container: FrameLayout) {
            adView.loadAdWithCallback(activity, container, EmptyCallback)
        }
    }
}
