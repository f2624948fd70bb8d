/*
 * Plays three unrelated callback roles and reads receiver and argument as different types in each:
 * an UploadScheduler check for pending events of a DeliveryContext, a native-ad load listener, and
 * a queued playback event chosen by kind. Receiver and argument must match the role being used, or
 * the casts throw.
 */
package app.ads

import xk.AdLogger
import admob.NativeAdHolder
import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import common.ListenerQueue
import persistence.PaidEventForwarder
import runtime.DeliveryContext
import scheduling.UploadScheduler
import synchronization.Guard

class AdLoadCallback(val kind: Int, val receiver: Any?, val argument: Any?) : ListenerQueue.Event, Guard.CriticalSection, NativeAd.OnNativeAdLoadedListener {

    override fun execute(): Any {
        val loader = receiver as UploadScheduler
        val unit = argument as DeliveryContext
        return loader.eventStore.hasPendingEventsFor(unit)
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val context = receiver as Context
        val holder = argument as NativeAdHolder
        AdLogger.log(context, "${holder.adTag()} onAdLoaded")
        // The holder is updated before its load listener runs, so the listener already sees the
        // new ad.
        holder.isLoading = false
        holder.nativeAd = nativeAd
        val callback = holder.loadListener
        callback?.onAdLoaded(context)
        nativeAd.setOnPaidEventListener(PaidEventForwarder(holder, context, nativeAd))
    }

    override fun invoke(p1: Any) {
        when (kind) {
            0 -> (p1 as Listener).onPlaybackStarted()
            1 -> (p1 as Listener).onPlaybackPaused()
            2 -> (p1 as Listener).onPlaybackResumed()
            else -> (p1 as Listener).onPlaybackStopped()
        }
    }
}
