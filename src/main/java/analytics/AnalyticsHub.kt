/*
 * post delivers to receivers at once when it is called on the main thread, and otherwise queues
 * the delivery there. register replaces any earlier registration of the same receiver, so a
 * receiver holds one name list at a time.
 */
package analytics

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The in-app event bus: a posted event name and its arguments reach, on the main thread, every
 * registered receiver whose name list holds that name (the base screens register their onEvent).
 */
class AnalyticsHub private constructor() {

    interface Receiver {
        fun onEvent(name: String, vararg args: Any?)
    }

    private class Entry(val names: Array<out String?>, val receiver: Receiver)

    /**
     * Copy-on-write lets a receiver register or unregister from inside onEvent, while the running
     * delivery keeps iterating the old snapshot.
     */
    private val entries = CopyOnWriteArrayList<Entry>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun register(names: Array<out String?>, receiver: Receiver) {
        // An empty list is ignored and leaves any earlier registration in place.
        if (names.isEmpty()) return
        unregister(receiver)
        entries.add(Entry(names, receiver))
    }

    fun unregister(receiver: Receiver) {
        entries.removeAll { it.receiver === receiver }
    }

    fun post(name: String, vararg args: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, args)
        } else {
            mainHandler.post { deliver(name, args) }
        }
    }

    fun postAll(name: String, vararg args: Any?) = post(name, *args)
    fun track(name: String, vararg args: Any?) = post(name, *args)
    fun logEvent(name: String, vararg args: Any?) = post(name, *args)

    private fun deliver(name: String, args: Array<out Any?>) {
        for (entry in entries) {
            // For example, after register(arrayOf("a", "b"), r), post("b", 1) calls r.onEvent("b",
            // 1), and post("c") reaches nobody.
            if (name in entry.names) entry.receiver.onEvent(name, *args)
        }
    }

    companion object {
        @get:JvmName("hub")
        val instance: AnalyticsHub by lazy { AnalyticsHub() }

        @JvmStatic fun get(): AnalyticsHub = instance
        @JvmStatic fun getInstance(): AnalyticsHub = instance
    }
}
