package app.ads

import xk.AdLogger
import ads2.RewardedAdHolder
import android.content.Context
import androidx.fragment.app.c1_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import common.ListenerQueue
import logtree.LogTree
import ads.AdLoader

class AdCallback(val receiver: Any?, val argument: Any?) : ListenerQueue.Event, NativeAd.OnNativeAdLoadedListener, OnUserEarnedRewardListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val holder = receiver as AdLoader
        val context = argument as Context
        com.google.gson.internal.e_2.l("", "")
        LogTree.tag(com.google.gson.internal.e_2.l("", ""))
            .log(c1_2.k(holder.adTag(), " onNativeAdLoaded forNativeAd"))
        holder.isLoading = false
        holder.nativeAd = nativeAd
        val callback = holder.loadListener
        callback?.onAdLoaded(context)
        nativeAd.setOnPaidEventListener(PaidEventHandler(holder, context, nativeAd, 2))
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val context = receiver as Context
        val holder = argument as RewardedAdHolder
        val message = "${holder.adTag()} onRewarded"
        AdLogger.log(context, message)
        val callback = holder.rewardListener
        callback?.onRewarded()
    }

    override fun invoke(p1: Any) {
        val obs = p1 as Listener
        obs.onSessionStarted()
    }
}
