/*
 * Holds rewarded ad state for the AI chat screen: reads the unit id from AdIdStore, shows the
 * loaded ad and tracks timestamps. Only lastShowTime is written here.
 */
package ads

import xk.AdLogger
import android.content.Context
import app.ads.AdCallback
import app.bmi.util.ViewFinder
import adconfig.AdIdStore
import ads2.RewardedAdHolder
import a2.AdState
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.feature.aidoctor.AiChatActivity

object RewardedAdManager : RewardedAdHolder() {
    var lastShowTime = 0L
    var lastFailTime = 0L
    var lastLoadTime = 0L

    /**
     * Returns the first value of the id map, or an empty string when the map is empty, whichever
     * way ViewFinder.flag is set.
     */
    override fun getAdUnitId(context: Context): String {
        return if (ViewFinder.flag) {
            val map = AdIdStore.loadIdMap(context, "")
            if (map.isNotEmpty()) map.values.first() else ""
        } else {
            val map = AdIdStore.loadIdMap(context, "")
            if (map.isNotEmpty()) map.values.first() else ""
        }
    }

    override fun getAdName(): String = e_2.l("", "")

    fun showAd(activity: AiChatActivity, timestamp: Long) {
        val applicationContext = activity.applicationContext
        try {
            val ad = rewardedAd
            if (ad != null) {
                ad.show(activity, AdCallback(applicationContext, this))
                AdState.isFullScreenShowing = true
            }
        } catch (e: Exception) {
            AdLogger.logError(applicationContext, e)
            releaseRewardedAd()
            callback?.onShowResult(false)
            e.printStackTrace()
            AdState.isFullScreenShowing = false
        }
        // Recorded even when no ad was loaded or showing threw.
        lastShowTime = timestamp
    }
}
