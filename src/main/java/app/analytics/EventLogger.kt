/*
 * Sends log messages through Request objects that pair the EngineBackend with one lazily created
 * shared DefaultClient. logEvent sends immediately from the calling thread. logEventOnMain sends
 * directly when already on the main thread and otherwise posts a LogEventTask to the main looper.
 * postUserProperty always posts a UserPropertyTask to a main-thread Handler.
 */
package app.analytics

import android.os.Handler
import android.os.Looper
import app.engine.EngineBackend
import app.network.Backend
import app.network.Client
import app.network.DefaultClient
import app.network.Request
import app.tasks.UserPropertyTask
import com.google.gson.internal.StringUtils

class EventLogger(messenger: EngineBackend) {

    companion object {
        /**
         * One client per process, built on the first ClientHolder.getClient call.
         */
        val clientLazy: Lazy<Client<Any?>> = lazy(EventLoggerClientFactory)

        private object EventLoggerClientFactory : () -> Client<Any?> {
            override fun invoke(): Client<Any?> = DefaultClient()
        }
    }

    object ClientHolder {
        fun getClient(): Client<Any?> = clientLazy.value
    }

    /**
     * Public so that ActivityTracker and LogEventTask can build Requests against the same backend.
     */
    val client: Backend = messenger

    private val handler = Handler(Looper.getMainLooper())

    init {
        StringUtils.text("", "")
    }

    fun logEvent(data: String, callback: () -> Unit) {
        StringUtils.text("", "")
        Request(client, StringUtils.text("", ""), ClientHolder.getClient(), null).execute(
            StringUtils.message(data)
        ) { callback() }
    }

    fun logEventOnMain(data: String, enabled: Boolean, callback: () -> Unit) {
        StringUtils.text("", "")
        // If the looper check throws, the call is treated as off the main thread and the send is
        // posted.
        val isMainThread = try {
            Looper.myLooper() == Looper.getMainLooper()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        if (isMainThread) {
            Request(client, StringUtils.text("", ""), ClientHolder.getClient(), null).execute(
                StringUtils.flagMessage(data, enabled), CallbackAdapter(callback, 0)
            )
        } else {
            val task = LogEventTask(this, data, enabled, callback)
            // A new Handler is created on each call here, unlike the shared handler field; both
            // target the main looper.
            Handler(Looper.getMainLooper()).post(task)
        }
    }

    fun postUserProperty(propertyName: String, propertyValue: String) {
        StringUtils.text("", "")
        StringUtils.text("", "")
        try {
            handler.post(
                UserPropertyTask(this, propertyName, propertyValue, 1)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
