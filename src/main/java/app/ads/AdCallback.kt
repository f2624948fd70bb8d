/*
 * Relays a rewarded ad's earned-reward event: it logs the event under the holder's ad name, using
 * the receiver as Context, then notifies the holder's reward callback.
 */
package app.ads

import xk.AdLogger
import ads2.RewardedAdHolder
import android.content.Context
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class AdCallback(val receiver: Any?, val argument: Any?) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(item: RewardItem) {
        val context = receiver as Context
        val holder = argument as RewardedAdHolder
        val message = "${holder.getAdName()} onRewarded"
        AdLogger.log(context, message)
        val callback = holder.rewardCallback
        // Skipped when no reward callback is set.
        callback?.onRewarded()
    }
}
