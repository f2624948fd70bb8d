/*
 * Implements Android activity lifecycle callbacks that record the latest created or resumed
 * activity in ActivityHolder and report activity names through the optional EventLogger. On
 * creation it sends a Request carrying the class's simple name and whether a saved-state bundle
 * was given. On resume it goes through EventLogger.logEvent. The other lifecycle events do
 * nothing.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.network.Request
import com.google.gson.internal.StringUtils

class ActivityTracker(private val eventLogger: EventLogger?) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // This is stored before any early return, so ActivityHolder tracks every created activity
        // even when nothing is logged.
        ActivityHolder.activity = activity

        val activityName = activity.javaClass.simpleName
        // Activities whose simple name equals the string from StringUtils.text are not logged.
        if (activity.javaClass.simpleName == StringUtils.text("", "")) {
            return
        }

        // With no logger, creation is only recorded in ActivityHolder.
        val logger = eventLogger ?: return
        Request(logger.client, StringUtils.text("", ""), EventLogger.ClientHolder.getClient(), null).execute(
            StringUtils.flagMessage(activityName, bundle != null)
        ) { ActivityCreatedCallback() }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityHolder.activity = activity

        eventLogger?.logEvent(
            StringUtils.message(activity.javaClass.simpleName),
            ActivityResumedCallback
        )
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    object ActivityCreatedCallback : () -> Unit {
        override fun invoke() {}
    }

    object ActivityResumedCallback : () -> Unit {
        override fun invoke() {}
    }
}
