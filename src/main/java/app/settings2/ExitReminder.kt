package app.settings2

import android.app.Activity
import android.content.Context
import app.filter.AppSession

/** What happens when the app goes to the background: it is marked so, and the first unfinished guide step is nudged. */
object ExitReminder {
    @JvmStatic
    fun onAppStop(activity: Activity?) {
        AppSession.isInBackground = true
    }

    @JvmStatic
    fun notifyUnfinished(context: Context) {
        UnfinishedNotifyCoroutine(context.applicationContext).invokeSuspend()
    }
}
