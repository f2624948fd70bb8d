/*
 * Tracks live activities through lifecycle callbacks: each activity is added when created and
 * removed when destroyed, and the other callbacks do nothing.
 */
package stack

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's live activities, oldest first (registered by the Application). */
object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val stack = ArrayList<Activity>()

    /**
     * Returns a copy, so callers can iterate while activities are created or destroyed.
     */
    val activities: List<Activity> get() = stack.toList()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        stack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        stack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
