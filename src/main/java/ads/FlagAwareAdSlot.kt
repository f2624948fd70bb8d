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

    override fun getSlotKey(): String = e_2.l("", "")

    override fun getText(context: Context): String? {
        DebugLog.d(
            if (OnboardingCollector.enabled)
                e_2.l("", "")
            else e_2.l("", "")
        )
        if (OnboardingCollector.enabled) {
            if (e_2.m(context)) return ""
            val linkedHashMap = AdIdStore.loadIdMap(context, "")
            return if (linkedHashMap.isNotEmpty()) linkedHashMap.values.first() else ""
        } else {
            if (e_2.m(context)) return ""
            val linkedHashMap = AdIdStore.loadIdMap(context, "")
            return if (linkedHashMap.isNotEmpty()) linkedHashMap.values.first() else ""
        }
    }

    init {
        callback = object : AdEventListener {
            override fun onAdLoaded() {
                InterstitialAdStatus.loaded = true
                AnalyticsPlugin.eventLogger?.logEvent(getSlotKey()) {}
            }

            override fun onAdFailed(message: String?) {
                AnalyticsPlugin.eventLogger?.logEventOnMain(
                    getSlotKey(),
                    false
                ) {}
            }

            override fun onAdClicked(context: Context) {
                AnalyticsPlugin.eventLogger?.logEventOnMain(getSlotKey(), true) {}
            }

            override fun onConsentUpdated(placement: Boolean) {
                AnalyticsPlugin.eventLogger?.logTopicSubscription(
                    getSlotKey(),
                    true
                ) {}
            }
        }
    }
}
