package loading

import adevents.AdEventListener
import heartrate.heartratemonitor.bloodpressure.feature.HotOpenAdLoadingActivity

/** The loading screen's ear on the app-open ad: it ends when the ad fails, fails to show or is dismissed. */
class ActivityAdListener(private val activity: HotOpenAdLoadingActivity) : AdEventListener {
    override fun onAdFailed(message: String?) {
        activity.finish()
    }

    override fun onShowResult(shown: Boolean) {
        if (!shown) activity.finish()
    }

    override fun onAdDismissed() {
        activity.finish()
    }
}
