package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs the events that also count as key events, each under its own name. */
object SpecialEventLogger {
    @JvmStatic
    fun logEvent(context: Context, tag: String) {
        FirebaseAnalytics.getInstance(context).logEvent(tag, Bundle())
    }
}
