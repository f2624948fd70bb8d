package loading

import adevents.AdEventListener
import heartrate.heartratemonitor.bloodpressure.feature.HotOpenAdLoadingActivity

/** The loading screen's ear on the app-open ad: it ends when the ad fails or is dismissed (a failed show is reported as dismissed). */
class ActivityAdListener(private val activity: HotOpenAdLoadingActivity) : AdEventListener {
    override fun onAdFailed(message: String?) {
        activity.finish()
    }

    override fun onAdDismissed() {
        activity.finish()
    }
}
