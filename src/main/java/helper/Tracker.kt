package helper

import android.content.Context
import app.prefs.EventLogger

/** The measure screen's analytics events, sent through [EventLogger]. */
object Tracker {
    /** The label prefix of the measure-step events (followed by the measure count). */
    fun getTagPrefix(): String = "hr"

    fun logEvent(context: Context, name: String, firstOnly: Boolean, label: String, device: String) =
        EventLogger.logEvent(context, name, firstOnly, label, device)

    fun logClick(context: Context, name: String) = EventLogger.logEvent(context, name)

    fun logAction(context: Context, name: String) = EventLogger.logEvent(context, name)
}
