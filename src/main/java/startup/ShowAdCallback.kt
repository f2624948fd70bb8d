package startup

import ads.AdThrottle
import android.app.Activity
import kotlinx.coroutines.CoroutineScope

/** Once the main screen is resumed: shows the interstitial a screen left pending. */
class ShowAdCallback(private val activity: Activity, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0 && AdThrottle.pending) {
            AdThrottle.pending = false
            AdThrottle.showIfReady(activity)
        }
    }
}
