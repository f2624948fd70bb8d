package loading

import adevents.AdEventListener
import heartrate.heartratemonitor.bloodpressure.feature.HotOpenAdLoadingActivity

/** The loading screen's ear on the full-screen native ad: a loaded ad is shown, a failed one ends the screen. */
class ActivityHotAdListener(private val activity: HotOpenAdLoadingActivity) : AdEventListener {
    override fun onAdLoaded() {
        activity.showTopAd()
    }

    override fun onAdFailed(message: String?) {
        activity.finish()
    }
}
