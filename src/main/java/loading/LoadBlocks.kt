package loading

import ads.HotOpenAd
import ads.RecentAdGate
import android.view.ViewGroup
import heartrate.heartratemonitor.bloodpressure.feature.HotOpenAdLoadingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The loading screen's steps, each run in its lifecycle scope. */

/** A held app-open ad is shown at once. */
class SplashLoadBlock(private val activity: HotOpenAdLoadingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RecentAdGate.show(activity)
    }
}

/** After the wait, the app-open ad is shown if it came, else the screen ends. */
class DelayedLoadBlock(private val waitMs: Long, private val activity: HotOpenAdLoadingActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(waitMs)
        if (RecentAdGate.hasCachedAd()) RecentAdGate.show(activity) else activity.finish()
    }
}

/** A held full-screen native ad is shown at once. */
class HotLoadBlock(private val activity: HotOpenAdLoadingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showTopAd()
    }
}

/** After the wait, the full-screen native ad is shown if it came, else the screen ends. */
class DelayedHotLoadBlock(private val waitMs: Long, private val activity: HotOpenAdLoadingActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(waitMs)
        if (HotOpenAd.isAvailable()) activity.showTopAd() else activity.finish()
    }
}

/** Lays the full-screen native ad out in the screen's ad container. */
class ShowAdBlock(private val activity: HotOpenAdLoadingActivity, private val container: ViewGroup) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HotOpenAd.fillMediaView(activity, container)
    }
}
