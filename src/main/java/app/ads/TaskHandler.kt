/*
 * Bundles unrelated callbacks that read receiver and argument differently for each interface. It
 * records the outcome of a remote-config fetch, loads a batch of stored events with their
 * metadata, builds audio track candidates, opens an article set on list clicks, supplies one
 * extractor for a media format, and forwards load events to a listener by kind.
 */
package app.ads

import adapters.BaseListAdapter
import app.prefs.EventLogger
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import articles.Article
import callbacks.CursorHandler
import collect.FrozenList
import collect.FrozenSequence
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import common.ListenerQueue
import configfetch.ThrottledFetchException
import extractor.StreamExtractor
import extractor.StreamExtractorFactory
import fragments.ArticleListFragment
import heartrate.heartratemonitor.bloodpressure.feature.ArticleSetActivity
import listeners.OnItemClickListener
import listitems.ItemWrapper
import pages.ArticleListAdapter
import persistence.EventStore
import persistence.PersistedRecord
import persistence.StoredEvent
import runtime.DeliveryContext
import selection.TrackChooser
import source.SourceFactory
import subtitle.SubtitleDecoder
import subtitle.SubtitleReader
import tracks.MediaFormat
import tracks.TrackGroupInfo
import transport.DeliveryPriority
import java.util.Date
import java.util.HashMap

class TaskHandler(val kind: Int, val receiver: Any?, val argument: Any?) : ListenerQueue.Event, StreamExtractorFactory, TrackChooser.Candidate.Factory, EventStore.StoreFunction, Continuation<Any?, Any?>, OnItemClickListener {

    /**
     * Returns the same task, so the chain continues with its original result; a failed task with
     * no exception records nothing.
     */
    override fun then(task: Task<Any?>): Any? {
        val fetcher = receiver as com.google.firebase.remoteconfig.internal.b_2
        val fetchTime = argument as Date
        if (task.isSuccessful) {
            val metadata = fetcher.h
            synchronized(metadata.b) {
                // Success stores status -1 and the given fetch time while holding metadata.b.
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.time).apply()
            }
        } else {
            val ex = task.exception
            if (ex != null) {
                // Throttled failures and other failures go to different metadata calls.
                if (ex is ThrottledFetchException) {
                    fetcher.h.g()
                } else {
                    fetcher.h.f()
                }
            }
        }
        return task
    }

    override fun apply(dbObj: Any): Any {
        val q = receiver as EventStore
        val context = argument as DeliveryContext
        val db = dbObj as SQLiteDatabase
        val limit = q.config
        val list = q.loadEvents(db, context, limit.loadBatchSize())
        // Fill the remaining batch with events of the other priorities.
        for (backend in DeliveryPriority.values()) {
            if (backend != context.priority()) {
                val remaining = limit.loadBatchSize() - list.size
                if (remaining <= 0) break
                list.addAll(q.loadEvents(db, context.withPriority(backend), remaining))
            }
        }
        val metadata = HashMap<Long, MutableSet<EventStore.MetadataEntry>>()
        // The filter lists every loaded id; for example, ids 3, 7 and 9 give event_id IN (3,7,9).
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append((list[i] as PersistedRecord).id())
            if (i < list.size - 1) builder.append(',')
        }
        builder.append(')')
        val cursor = db.query("event_metadata", arrayOf("event_id", "name", "value"), builder.toString(), null, null, null, null)
        EventStore.withCursor(cursor, CursorHandler(metadata, 6))
        // Replacing through the iterator keeps batch order; events without metadata stay as
        // loaded, and the others are rebuilt with the same id and context.
        val it = list.listIterator()
        while (it.hasNext()) {
            val current = it.next() as PersistedRecord
            if (metadata.containsKey(current.id())) {
                val eventBuilder = current.event().toBuilder()
                for (m in metadata[current.id()]!!) {
                    eventBuilder.addMetadata(m.key, m.value)
                }
                it.set(StoredEvent(current.id(), current.context(), eventBuilder.build()))
            }
        }
        return list
    }

    /**
     * Creates one candidate per track index of the group, pairing index i with limits[i]; a limits
     * array shorter than the group throws.
     */
    override fun create(id: Int, lims: TrackGroupInfo, limits: IntArray): FrozenSequence {
        val constraints = receiver as TrackChooser.Settings
        val limsLog = argument as String
        val builder = FrozenList.Builder<TrackChooser.AudioCandidate>()
        var i = 0
        while (i < lims.length) {
            builder.add(TrackChooser.AudioCandidate(id, lims, i, constraints, limits[i], limsLog))
            i++
        }
        return builder.build()
    }

    /**
     * Only position is used; anchor and view are ignored.
     */
    override fun onItemClick(anchor: BaseListAdapter, view: View, position: Int) {
        val adapter: BaseListAdapter = receiver as ArticleListAdapter
        val fragment: androidx.fragment.app.p_2 = argument as ArticleListFragment
        val wrapper = adapter.getItem(position) as ItemWrapper
        val positionInWall = (wrapper.data as Article).id
        val wallPosition = fragment.i0()
        com.google.gson.internal.e_2.l("", "")
        // Starts the article set with the fragment's i0() value and the clicked article's id, then
        // logs an event with the application context.
        ArticleSetActivity.Launcher.start(wallPosition, positionInWall)
        val context = fragment.j0().applicationContext
        EventLogger.logEvent(context, com.google.gson.internal.e_2.l("", ""), arrayOf<String>())
    }

    /**
     * Returns exactly one extractor: a SubtitleReader when the subtitle parsers support the
     * format, otherwise a placeholder for it.
     */
    fun buildExtractors(): Array<StreamExtractor> {
        val loader = receiver as SourceFactory
        val article = argument as MediaFormat
        val templates = if (loader.subtitleParsers.supports(article)) {
            SubtitleReader(loader.subtitleParsers.create(article), article)
        } else {
            SourceFactory.PlaceholderExtractor(article)
        }
        return arrayOf(templates)
    }

    /**
     * The configuration calls return this unchanged, and createExtractors ignores the uri and
     * headers, so every call gives the same kind of result.
     */
    override fun withSubtitleFactory(factory: SubtitleDecoder.Factory): StreamExtractorFactory = this
    override fun withTextTranscoding(enabled: Boolean): StreamExtractorFactory = this
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<StreamExtractor> = buildExtractors()

    /**
     * Any kind other than 0 to 2 reports a failed load.
     */
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> (p1 as Listener).onLoadStarted()
            1 -> (p1 as Listener).onLoadFinished()
            2 -> (p1 as Listener).onLoadCanceled()
            else -> (p1 as Listener).onLoadFailed()
        }
    }
}
