/*
 * Wraps one target object and an integer kind so that a single class can serve as many different
 * callback types. Each interface method casts target to the type it expects, and where one method
 * covers several behaviours it branches on kind. The caller must pair target and kind correctly,
 * because a mismatch throws ClassCastException when the callback runs, not when the object is
 * built. The behaviours include colour transfer curves, track candidate lists, message channel
 * replies, cursor draining, session event encoding and Task chaining.
 */
package app.shape

import android.app.Activity
import android.database.Cursor
import android.graphics.ColorSpace
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.z2
import app.adapter.QuickAdapter
import app.analytics.AnalyticsBridge
import app.analytics.AnalyticsModule
import app.bmidata.HistoryItem
import app.channel.ChannelReply
import app.channel.MessageChannel
import app.collect.FixedList
import app.collect.FrozenCollection
import app.colorspace.CurveParams
import app.crashreport.GammaCurve
import app.concurrent.BackgroundExecutors
import app.events.DroppedEvent
import app.extract.BinarySeeker
import app.extract.StreamInfo
import app.functions.Action
import app.installations.TokenResult
import app.listeners.ItemClickListener
import app.media.MediaTrackGroup
import app.media.PlaybackHost
import app.mediautil.ListenerRegistry
import app.mediautil.MediaMath
import app.paths.PathsApi
import app.paths.PathsPlugin
import app.persistence.EventStore
import app.playback.PlaybackAnalytics
import app.player.PlaybackSnapshot
import app.player.PlayerCore
import app.scheduling.SchedulerHolder
import app.sessions.SessionEvent
import app.sessions.SessionEventCodec
import app.sessions.SessionEventLogger
import app.sync.SyncGuard
import app.text.TextCharsets
import app.trackselect.TrackChooser
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.internal.e_2
import com.lib.bmi.db.BMIDataBean
import com.lib.bmi.ui.BMIResultActivity
import com.lib.bmi.ui.HistoryFragment
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.util.concurrent.ExecutorService

/**
 * target is the only state. kind is read only by transfer, onMessage, apply and invoke, and every
 * other method ignores it.
 */
class MultiCallback(val target: Any?, val kind: Int) :
    GammaCurve,
    ListenerRegistry.Event,
    TrackChooser.Candidates.Factory,
    BinarySeeker.TimestampConverter,
    SyncGuard.CriticalSection,
    EventStore.Query,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    PayloadTransformer,
    ItemClickListener,
    MessageChannel.Handler,
    MessageChannel.Listener {

    override fun execute(): Any? {
        (target as SchedulerHolder).worker.run()
        // Calls the worker's run method on the calling thread, then returns null as the result.
        return null
    }

    override fun onItemClick(adapter: QuickAdapter, view: View, i: Int) {
        val fragment = target as HistoryFragment
        val companion = HistoryFragment.Companion
        // Only rows of view type 1 are treated as history entries; rows of any other type are
        // ignored.
        if (adapter.getItemViewType(i) == 1) {
            val item = adapter.data[i] as HistoryItem
            val bean: BMIDataBean? = item.bean
            // A row whose item has no bean opens nothing.
            if (bean != null) {
                val activity: Activity = fragment.hostActivity()
                BMIResultActivity.start(activity, bean, 3)
            }
        }
    }

    // Piecewise curve: power segment from the threshold up, linear segment below it.
    override fun transfer(d1: Double): Double = when (kind) {
        // Kind 0 delegates to the platform ColorSpace's EOTF, which requires the target to be a
        // ColorSpace.Rgb.
        0 -> {
            val space = target as ColorSpace
            (space as ColorSpace.Rgb).eotf.applyAsDouble(d1)
        }
        else -> {
            val params = target as CurveParams
            // An input exactly at the threshold takes the power branch. For example, with
            // threshold 0.04, linearScale 0.5 and linearOffset 0, an input of 0.02 takes the
            // linear branch and gives 0.01.
            if (d1 >= params.threshold) {
                Math.pow(params.scale * d1 + params.offset, params.exponent) + params.powerOffset
            } else {
                params.linearOffset + params.linearScale * d1
            }
        }
    }

    override fun onMessage(o: Any?, reply: ChannelReply) {
        when (kind) {
            // Kind 14 expects o to be a list whose first two elements are the event name and a
            // JSON properties string. A shorter list or wrong element types throw before the try,
            // so no reply is sent.
            14 -> {
                val bridge = target as AnalyticsBridge
                val registry = AnalyticsBridge.Registry
                e_2.l("", "")
                val args = o as List<*>
                val eventName = args[0] as String
                val propsJson = args[1] as String
                // Any Throwable from logging is caught and turned into the reply value, so once
                // the arguments are read the channel always gets an answer.
                reply.reply(try {
                    bridge.logEvent(eventName, propsJson)
                    e_2.s(null)
                } catch (e: Throwable) {
                    z2.e(e)
                })
            }
            else -> {
                val host = target as PathsApi.Host
                // Index 0 holds the external files directory path. It is null when
                // getExternalFilesDir returns null, for example when shared storage is
                // unavailable.
                var list = ArrayList<Any?>()
                try {
                    val externalFilesDir: File? = (host as PathsPlugin).context.getExternalFilesDir(null)
                    list.add(0, externalFilesDir?.absolutePath)
                } catch (e: Throwable) {
                    // On failure the list is replaced by the error form from PathsApi.wrapError,
                    // so the reply is either the result list or the error list, never both.
                    list = PathsApi.wrapError(e)
                }
                reply.reply(list)
            }
        }
    }

    override fun apply(o: Any?): Any? = when (kind) {
        8 -> {
            val store = target as EventStore
            val cursor = o as Cursor
            val encoding = EventStore.DEFAULT_ENCODING
            // Drains every remaining row, taking column 0 as the id and column 1 as the name, and
            // records each as dropped with reason MESSAGE_TOO_OLD. Closing the cursor is left to
            // the caller.
            while (cursor.moveToNext()) {
                val id = cursor.getInt(0)
                val name = cursor.getString(1)
                store.recordDroppedEvent(id, DroppedEvent.Reason.MESSAGE_TOO_OLD, name)
            }
            // The result is null because the work is done as side effects on the store.
            null
        }
        else -> {
            val logger = target as SessionEventLogger
            val event = o as SessionEvent
            val encoder = SessionEventCodec.ENCODER
            val stringWriter = StringWriter()
            // An IOException from encoding is swallowed, so whatever text was written before it,
            // possibly none, is still logged and returned.
            try {
                encoder.encode(event, stringWriter)
            } catch (e: IOException) {}
            val string = stringWriter.toString()
            Log.d("EventGDTLogger", "Session Event: $string")
            // The logged text is returned as bytes encoded with TextCharsets.DEFAULT.
            string.toByteArray(TextCharsets.DEFAULT)
        }
    }

    override fun create(i: Int, group: MediaTrackGroup, iss: IntArray): FrozenCollection {
        val settings = target as TrackChooser.Settings
        val order = TrackChooser.FORMAT_ORDER
        val sentinel = FixedList.SENTINEL
        val builder = FixedList.Builder<TrackChooser.TrackCandidate>()
        var index = 0
        // Builds one candidate per track, in track order. iss must have at least group.length
        // entries, since iss[index] is passed to each candidate. A group of length 3 yields
        // candidates for indices 0, 1 and 2.
        while (index < group.length) {
            builder.add(TrackChooser.TrackCandidate(i, group, index, settings, iss[index]))
            index++
        }
        return builder.build()
    }

    override fun invoke(o: Any?) {
        when (kind) {
            // Kind 2 sends the snapshot's state to the listener. Kind 3 passes the target list
            // itself. Any other kind ignores target and calls dispatch on o.
            2 -> {
                val snapshot = target as PlaybackSnapshot
                val listener = o as PlaybackHost.Listener
                val mode = PlayerCore.MODE
                listener.onPlaybackChanged(snapshot.state)
            }
            3 -> {
                val list = target as List<Any?>
                (o as PlaybackHost.Listener).onListUpdate(list)
            }
            else -> (o as PlaybackAnalytics).dispatch()
        }
    }

    /**
     * Ignores the token and returns an already-completed Task holding the target response, so the
     * chain always continues with that value.
     */
    override fun then(o: Any?): Task<Any?> {
        val response = target as com.google.firebase.remoteconfig.internal.b_2.a_2
        val token = o as TokenResult
        val k = com.google.firebase.remoteconfig.internal.b_2.k
        return Tasks.forResult<Any?>(response)
    }

    // Converts a time in microseconds to a sample index within the stream bounds.
    override fun convert(l: Long): Long {
        val info = target as StreamInfo
        // Multiplying before dividing keeps whole-sample precision. For example, at 44100 Hz,
        // 500000 µs becomes 500000 × 44100 / 1000000 = 22050. The clamp maps negative times to 0
        // and times past the end to totalSamples - 1.
        return MediaMath.clamp((l * info.sampleRate) / 1000000L, 0L, info.totalSamples - 1L)
    }

    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        val executor: ExecutorService = BackgroundExecutors.SHARED
        // Copies the finished task's outcome into the source: its result on success, or its
        // exception on failure. trySet leaves a source already completed elsewhere as it is
        // instead of throwing. A cancelled task has neither, so the source stays incomplete.
        when {
            task.isSuccessful -> source.trySetResult(task.result)
            task.exception != null -> source.trySetException(task.exception!!)
        }
        return null
    }

    override fun onEvent(o: Any?) {
        // Runs the stored action on every event and ignores the event value o.
        val action = target as Action
        val lazyClient = AnalyticsModule.clientLazy
        action.invoke()
    }
}
