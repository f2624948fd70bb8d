/*
 * A Runnable that EventLogger.logEventOnMain posts when called off the main thread. It builds the
 * same Request as the direct path and runs callback through CallbackAdapter when a result arrives.
 */
package app.analytics

import com.google.gson.internal.StringUtils
import app.network.Request

class LogEventTask(
    private val logger: EventLogger,
    private val eventName: String,
    private val enabled: Boolean,
    private val callback: () -> Unit
) : Runnable {

    override fun run() {
        StringUtils.text("", "")
        val request = Request(
            logger.client,
            StringUtils.text("", ""),
            EventLogger.ClientHolder.getClient(),
            null
        )
        request.execute(
            StringUtils.flagMessage(eventName, enabled),
            CallbackAdapter(callback, 1)
        )
    }
}
