// The library-internal kinds of AdCallback (a merged callback), moved here as they stood; the native
// kind's holder members, PaidEventHandler, ListenerQueue and its Listener are library internals that
// are not here, and the app's native ads are handled by ads.AdLoader itself. Out of the build.
package app.ads

import android.content.Context
import androidx.fragment.app.c1_2
import com.google.android.gms.ads.nativead.NativeAd
import common.ListenerQueue
import logtree.LogTree
import ads.AdLoader

class AdCallbackLibraryKinds(val receiver: Any?, val argument: Any?) : ListenerQueue.Event, NativeAd.OnNativeAdLoadedListener {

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

    override fun invoke(p1: Any) {
        val obs = p1 as Listener
        obs.onSessionStarted()
    }
}
