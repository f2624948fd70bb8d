package heartrate.heartratemonitor.bloodpressure

import android.app.Application
import app.core.AppContextHolder
import stack.ActivityStack

/** The app's process start: sets up the app-wide pieces the screens rely on. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.attach(this)
        registerActivityLifecycleCallbacks(ActivityStack)
    }
}
