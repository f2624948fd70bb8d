// The library-internal kinds of DelegatingCallback (a merged callback), moved here as they stood;
// their types are package-private or unserved library internals, and nothing in the app uses them.
package app.crashreport

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.z2
import app.adapter.AdapterHolder
import app.adapter.OnItemSelectedListener
import app.ads.PlaybackSnapshot
import app.ads.Player
import app.analytics.AnalyticsBridge
import app.bmi.util.ViewFinder
import app.breadcrumbs.BreadcrumbFeed
import app.breadcrumbs.BreadcrumbListener
import app.breadcrumbs.PendingBreadcrumbFeed
import app.channel.MessageChannel
import app.channel.Responder
import app.component.ComponentHolder
import app.crashanalytics.AnalyticsProxy
import app.crashlytics.TaskExecutors
import app.creator.ComponentCreator
import language.AiChatStrings
import app.inputcontent.CommitContentListener
import app.inputcontent.CommittedContent
import app.listeners.ListenerQueue
import app.locale.LocaleCompat
import app.supply.ValueSource
import app.util.AppUtils
import app.viewcontent.ContentPayload
import app.viewcontent.ViewContentSupport
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.r
import com.google.firebase.storage.s_2
import com.google.firebase.storage.t_2
import com.google.firebase.storage.u
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.feature.GuideLanguageActivity
import heartrate.heartratemonitor.bloodpressure.feature.LanguageAdapter
import java.util.Locale
import v4.PlayerEvents

/**
 * Each override first casts target to the one type it works on, so calling a method on an instance
 * built around another type throws ClassCastException.
 */
class DelegatingCallbackLibraryKinds(
    val target: Any
) : ResultUnitChangeListener,
    ListenerQueue.Event,
    ValueSource.Supplier,
    ComponentHolder.Factory,
    BreadcrumbFeed,
    u.a_2,
    MessageChannel.RequestHandler {

    /**
     * Casts both the target and the listener. It passes the task to s_2.c.b before handing the
     * snapshot to the listener's onSuccess.
     */
    override fun b(rawListener: Any?, snapshot: r.a_2) {
        val task = target as r
        val listener = rawListener as OnSuccessListener<Any>
        val transitions = r.j

        s_2.c.b(task)

        listener.onSuccess(snapshot)
    }

    /**
     * Runs under the proxy's lock, so the pending check and the registration happen as one step
     * against other code synchronizing on the proxy.
     */
    override fun addListener(listener: BreadcrumbListener) {
        val proxy = target as AnalyticsProxy

        synchronized(proxy) {
            // Listeners added while the feed is pending are kept for later registration
            if (proxy.breadcrumbFeed is PendingBreadcrumbFeed) {
                proxy.pendingListeners.add(listener)
            }

            // Runs in both cases: a listener added while the feed is pending is recorded and also
            // registered on the current feed.
            proxy.breadcrumbFeed.addListener(listener)
        }
    }

    /**
     * Forwards the snapshot's playbackError to the listener; the event must be a
     * PlayerEvents.Listener.
     */
    override fun invoke(event: Any?) {
        val snapshot = target as PlaybackSnapshot
        val listener = event as PlayerEvents.Listener
        val marker = Player.INIT_MARKER

        listener.onPlaybackErrorChanged(snapshot.playbackError)
    }

    /**
     * The message must be a list whose first element is the event name. For example, ["open"] logs
     * "open".
     */
    override fun handleRequest(message: Any?, responder: Responder) {
        val bridge = target as AnalyticsBridge
        val codec = AnalyticsBridge.Codec.INSTANCE
        val list = message as List<*>
        // An empty list or a non-String first element throws here, outside the try, so nothing is
        // sent back.
        val first = list[0]
        val eventName = first as String

        // A failure in logEvent is caught and turned into the reply, so exactly one send follows
        // whether or not logging succeeds.
        val result = try {
            bridge.logEvent(eventName)
            e_2.s(null)
        } catch (e: Throwable) {
            z2.e(e)
        }

        responder.send(result)
    }

    /**
     * The input goes through AppUtils.coerceInDouble with the curve's min and max before the
     * curve's transfer function sees it.
     */
    override fun transfer(d: Double): Double {
        val curve = target as ClampCurve
        val clamped = AppUtils.coerceInDouble(d, curve.min, curve.max)
        return curve.transferFunction.transfer(clamped)
    }

    /**
     * Nothing is cached here; each call goes through to creator.create().
     */
    override fun provide(): Any? {
        val creator = target as ComponentCreator
        return creator.create()
    }
}
