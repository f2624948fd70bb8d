/*
 * Combines three callback roles, chosen by which interface is called. As a store function it turns
 * a cursor of dropped-event counts into a UsageMetrics report and adds the last upload window and
 * the database size. As a paid-event listener it forwards an ad's revenue to its holder, choosing
 * native or rewarded handling by kind. As a queued event it ends a listener's session. Receiver
 * and the two arguments are cast to the types each role expects.
 */
package app.ads

import admob.BaseAdHolder
import ads2.RewardedAdHolder
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import common.ListenerQueue
import logging.TransportLog
import metrics.DroppedEvent
import metrics.MetricsWindow
import metrics.OverallMetrics
import metrics.SourceMetrics
import metrics.StorageUsage
import metrics.UsageMetrics
import ads.AdLoader
import persistence.EventStore
import persistence.StoreConfig
import persistence.WindowReader
import java.util.ArrayList
import java.util.Collections

class PaidEventHandler(val receiver: Any?, val argument1: Any?, val argument2: Any?, val kind: Int) : ListenerQueue.Event, EventStore.StoreFunction, OnPaidEventListener {

    override fun apply(cursorObj: Any): Any {
        val owner = receiver as EventStore
        val map = argument1 as MutableMap<String?, MutableList<DroppedEvent>>
        val info = argument2 as UsageMetrics.Builder
        val cursor = cursorObj as Cursor
        // Each row holds the backend name, the numeric drop reason and the count, in columns 0, 1
        // and 2.
        while (cursor.moveToNext()) {
            val backend = cursor.getString(0)
            val reasonCode = cursor.getInt(1)
            val reason = when (reasonCode) {
                0 -> DroppedEvent.DropReason.REASON_UNKNOWN
                1 -> DroppedEvent.DropReason.MESSAGE_TOO_OLD
                2 -> DroppedEvent.DropReason.CACHE_FULL
                3 -> DroppedEvent.DropReason.PAYLOAD_TOO_BIG
                4 -> DroppedEvent.DropReason.MAX_RETRIES_REACHED
                5 -> DroppedEvent.DropReason.INVALID_PAYLOD
                6 -> DroppedEvent.DropReason.SERVER_ERROR
                else -> {
                    TransportLog.debug("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                    DroppedEvent.DropReason.REASON_UNKNOWN
                }
            }
            val count = cursor.getLong(2)
            // Rows for the same backend share one list, so a backend seen in three rows yields one
            // SourceMetrics with three DroppedEvent entries.
            if (!map.containsKey(backend)) map[backend] = ArrayList()
            map[backend]!!.add(DroppedEvent(count, reason))
        }
        // Entries already in the passed map before this call are reported too.
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            val dd = SourceMetrics(key, Collections.unmodifiableList(value))
            info.sourceMetrics.add(dd)
        }
        val clock = owner.clock
        val now = clock.time()
        val db: SQLiteDatabase = owner.database()
        // The window is read in its own transaction, which is ended in finally even when the query
        // or WindowReader throws.
        db.beginTransaction()
        val timeWindow = try {
            val meta = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>())
            val stateFn = WindowReader(now)
            val result = EventStore.withCursor(meta, stateFn) as MetricsWindow
            db.setTransactionSuccessful()
            result
        } finally {
            db.endTransaction()
        }
        info.timeWindow = timeWindow
        val pageCount = owner.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
        val pageSize = owner.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
        // Size in bytes is page count times page size: 250 pages of 4096 bytes give 1,024,000.
        val currentSize = pageCount * pageSize
        val maxSize = StoreConfig.defaults.maxStorageBytes
        val dbSize = StorageUsage(currentSize, maxSize)
        info.globalMetrics = OverallMetrics(dbSize)
        info.appNamespace = owner.namespaceProvider.get()
        return UsageMetrics(info.timeWindow, Collections.unmodifiableList(info.sourceMetrics), info.globalMetrics, info.appNamespace)
    }

    /**
     * Kind 2 reads a native ad, whose response info may be null; any other kind reads a rewarded
     * ad and reports it under the label REWARDED.
     */
    override fun b(paidEvent: AdValue) {
        when (kind) {
            2 -> {
                val holder: BaseAdHolder = receiver as AdLoader
                val ctx = argument1 as Context
                val ad = argument2 as NativeAd
                com.google.gson.internal.e_2.l("", "")
                val providerId = holder.adUnitId(ctx)
                val responseInfo: ResponseInfo? = ad.responseInfo
                holder.reportPaidEvent(ctx, paidEvent, providerId, responseInfo?.a(), com.google.gson.internal.e_2.l("", ""))
            }
            else -> {
                val holder: BaseAdHolder = receiver as RewardedAdHolder
                val ctx = argument1 as Context
                val ad = argument2 as RewardedAd
                holder.reportPaidEvent(ctx, paidEvent, holder.adUnitId(ctx), ad.responseInfo.a(), "REWARDED")
            }
        }
    }

    /**
     * Kind is not consulted here: every call ends the listener's session.
     */
    override fun invoke(p1: Any) {
        val obs = p1 as Listener
        obs.onSessionEnded()
    }
}
