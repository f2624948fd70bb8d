/*
 * Singleton interstitial manager that supplies its ad unit id and reports ad events to analytics.
 * The id comes from AdIdStore unless AdFeatureSwitch is off, and the listener set in init routes
 * each event through AnalyticsPlugin.eventLogger, which is skipped while that logger is null.
 */
package ads

import app.bmi.util.OnboardingCollector
import adconfig.AdIdStore
import adevents.AdEventListener
import ads2.InterstitialAdManager
import app.analytics.AnalyticsPlugin
import android.content.Context
import com.google.gson.internal.e_2
import logging.DebugLog

object FlagAwareAdSlot : InterstitialAdManager() {

    override fun getAdName(): String = e_2.l("", "")

    override fun getAdUnitId(context: Context): String {
        DebugLog.d(
            if (OnboardingCollector.enabled)
                e_2.l("", "")
            else e_2.l("", "")
        )
        // Both branches return the same way, so the flag only changes the debug message above. An
        // empty string means there is no unit id, either because the switch is off or because the
        // map has no entries.
        if (OnboardingCollector.enabled) {
            if (AdFeatureSwitch.isDisabled()) return ""
            val linkedHashMap = AdIdStore.loadIdMap(context, "")
            return if (linkedHashMap.isNotEmpty()) linkedHashMap.values.first() else ""
        } else {
            if (AdFeatureSwitch.isDisabled()) return ""
            val linkedHashMap = AdIdStore.loadIdMap(context, "")
            return if (linkedHashMap.isNotEmpty()) linkedHashMap.values.first() else ""
        }
    }

    init {
        callback = object : AdEventListener {
            override fun onAdLoaded() {
                // Only the load event touches InterstitialAdStatus. Failures and clicks only log,
                // passing false and true to logEventOnMain.
                InterstitialAdStatus.loaded = true
                AnalyticsPlugin.eventLogger?.logEvent(getAdName()) {}
            }

            override fun onAdFailed(message: String?) {
                AnalyticsPlugin.eventLogger?.logEventOnMain(
                    getAdName(),
                    false
                ) {}
            }

            override fun onAdClicked(context: Context) {
                AnalyticsPlugin.eventLogger?.logEventOnMain(getAdName(), true) {}
            }

            override fun onConsentUpdated(placement: Boolean) {
                AnalyticsPlugin.eventLogger?.logTopicSubscription(
                    getAdName(),
                    true
                ) {}
            }
        }
    }
}
