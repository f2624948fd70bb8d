package appstate

import android.content.Context
import app.alarm.ReminderScheduler

/** The insight reminders' notification side. */
object RemoteViewColors {
    /** An insight reminder time just passed without its alarm: posts that reminder now (id 1905, as its alarm would). */
    @JvmStatic
    fun handleReminder(context: Context, action: String) {
        ReminderScheduler.set(context, System.currentTimeMillis(), action, 1905)
    }
}
