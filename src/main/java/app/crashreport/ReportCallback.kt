/*
 * Adapts one target object to many callback interfaces. Each method casts target to the type it
 * needs, and type chooses the branch in invoke. The paths include handing payloads to a pipeline
 * stage and wiring an analytics hub into the Crashlytics proxy's breadcrumb and event logging.
 * Others dispatch player events, answer a path request with the files directory, and evaluate a
 * piecewise transfer curve. The Crashlytics continuation logs the outcome of queueing a report and
 * deletes the report's file. A target or type that doesn't match the invoked callback ends in a
 * ClassCastException or the wrong branch.
 */
package app.crashreport

import android.util.Log
import androidx.lifecycle.a1_2
import app.ads.PlaybackSnapshot
import app.ads.Player
import app.blocking.BlockingEventLogger
import app.breadcrumbs.BreadcrumbListener
import app.channel.MessageChannel
import app.channel.Responder
import analytics.AnalyticsHub
import app.connector.ListenerHandle
import app.crashanalytics.AnalyticsProxy
import app.crashanalytics.OriginAnalyticsListener
import app.crashlytics.ReportResult
import app.eventlog.ConnectorEventLogger
import app.inject.DependencyProvider
import app.inject.LazyDependency
import app.listeners.ListenerQueue
import app.listeners.ValueConsumer
import app.model.Payload
import app.paths.PathMessages
import app.paths.PathPlugin
import app.pipeline.Pipeline
import app.playback.PlaybackAnalyticsListener
import app.storage.DataDirectories
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.d_2
import com.google.firebase.storage.r
import com.google.firebase.storage.s_2
import com.google.firebase.storage.u
import v4.MediaDetails
import v4.OutputDevice
import v4.PlayerEvents
import v7.BreadcrumbReceiver
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ReportCallback(
    val target: Any,
    val type: Int
) : ResultUnitChangeListener,
    ListenerQueue.Event,
    ValueConsumer,
    LazyDependency.Handler,
    Continuation<Any?, Any?>,
    u.a_2,
    d_2.b_2,
    MessageChannel.RequestHandler {

    override fun accept(value: Any?) {
        (target as Pipeline.Stage).handle(value as Payload)
    }

    override fun b(rawListener: Any?, snapshot: r.a_2) {
        val task = target as r
        val listener = rawListener as OnCompleteListener<Any>
        val transitions = r.j

        s_2.c.b(task)
        listener.onComplete(task)
    }

    override fun registerAnalytics(provider: DependencyProvider) {
        val proxy = target as AnalyticsProxy

        val logger = a1_2.a
        logger.f("AnalyticsConnector now available.")

        val hub = provider.get() as AnalyticsHub
        val eventLogger = ConnectorEventLogger(hub)
        val analyticsListener = OriginAnalyticsListener()
        // A null handle means the listener could not be registered under that origin, which leads
        // to the retry with the second origin below.
        var handle: ListenerHandle? = hub.registerListener("clx", analyticsListener)

        // Fall back to the older origin when the preferred one is taken
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }

            handle = hub.registerListener("crash", analyticsListener)

            if (handle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }

        if (handle != null) {
            logger.f("Registered Firebase Analytics listener.")
            val receiver = BreadcrumbReceiver()
            // Analytics events are routed through a blocking wrapper that uses milliseconds as its
            // time unit.
            val blockingLogger = BlockingEventLogger(eventLogger, TimeUnit.MILLISECONDS)

            // Holding the proxy's monitor makes copying the pending listeners and publishing the
            // new receiver and logger one step for any code that also locks the proxy.
            synchronized(proxy) {
                val pending = proxy.pendingListeners

                for (pendingListener in pending as ArrayList<BreadcrumbListener>) {
                    receiver.addListener(pendingListener)
                }

                analyticsListener.breadcrumbReceiver = receiver
                analyticsListener.originReceiver = blockingLogger
                proxy.breadcrumbFeed = receiver
                proxy.eventLogger = blockingLogger
            }
        } else {
            logger.B("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    override fun invoke(event: Any?) {
        // Types 1 to 3 send a snapshot, media details or output device to a PlayerEvents listener.
        // Any other value treats the event as a PlaybackAnalyticsListener and reports that the
        // player was released.
        when (type) {
            1 -> {
                val snapshot = target as PlaybackSnapshot
                val listener = event as PlayerEvents.Listener
                val marker = Player.INIT_MARKER
                listener.onSuppressionReasonChanged(snapshot.suppressionReason)
            }

            2 -> {
                val details = target as MediaDetails
                val listener = event as PlayerEvents.Listener
                val marker = Player.INIT_MARKER
                listener.onMediaDetailsChanged(details)
            }

            3 -> {
                val device = target as OutputDevice
                (event as PlayerEvents.Listener).onOutputDeviceChanged(device)
            }

            else -> {
                (event as PlaybackAnalyticsListener).onPlayerReleased()
            }
        }
    }

    override fun handleRequest(message: Any?, responder: Responder) {
        val api = target as PathMessages.PathApi

        // Any Throwable is turned into an error reply by PathMessages.wrapError, so the responder
        // gets an answer on failure too.
        val result = try {
            val context = (api as PathPlugin).context
            val arrayList = ArrayList<Any?>()
            var file = context.filesDir
            // A null filesDir falls back to a "files" folder under the app's data directory.
            if (file == null) {
                file = File(DataDirectories.getDataDir(context), "files")
            }
            // The reply is a list with one entry, the directory's path.
            arrayList.add(0, file.path)
            arrayList
        } catch (e: Throwable) {
            PathMessages.wrapError(e)
        }

        responder.send(result)
    }

    /**
     * The cutoff is threshold × slope. For example, with threshold 0.1 and slope 2, the cutoff is
     * 0.2 and d = 0.1 gives 0.05. With gamma 2, offset 0 and scale 1, d = 0.25 gives √0.25 = 0.5.
     */
    override fun transfer(d: Double): Double {
        val curve = target as PiecewiseCurve

        // Power segment above the threshold, linear segment below it
        return if (d >= curve.threshold * curve.slope) {
            (Math.pow(d, 1.0 / curve.gamma) - curve.offset) / curve.scale
        } else {
            d / curve.slope
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val enqueued: Boolean

        // A successful enqueue logs the session id and deletes the report file. A failed delete is
        // only logged, and the result is still true.
        if (task.isSuccessful) {
            val result = task.result as ReportResult
            val logger = a1_2.a
            logger.f("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
            val file = result.file
            val path = file.path

            if (file.delete()) {
                logger.f("Deleted report file: $path")
            } else {
                logger.B("Crashlytics could not delete report file: $path", null)
            }
            enqueued = true
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            enqueued = false
        }

        // The Boolean becomes the result of the continuation task: true only when the report was
        // enqueued.
        return enqueued as Boolean
    }
}
