/*
 * Sets up process-wide state at start: it runs the start-up initializer, stores the app context
 * for helpers that read it later, and registers the activity stack and the status helper to track
 * activities and whether the process is in the foreground.
 */
package heartrate.heartratemonitor.bloodpressure

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.AppContextHolder
import heartrate.heartratemonitor.bloodpressure.helper.ActivityStatusHelper
import stack.ActivityStack
import startup.StartupInitializer

/** The app's process start: sets up the app-wide pieces the screens rely on. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        StartupInitializer.initialize()
        AppContextHolder.attach(this)
        registerActivityLifecycleCallbacks(ActivityStack)
        registerActivityLifecycleCallbacks(ActivityStatusHelper)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ActivityStatusHelper)
    }
}
