package appstate

import android.content.Context
import android.widget.RemoteViews
import app.filter.AppSettings
import app.settings2.PreferenceSets
import app.settings2.ReminderHelper
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.helper.ReminderNotifier

/** Notification helpers: text colours of custom views, and the insight reminder a time tick or alarm calls for. */
object RemoteViewColors {

    fun changeNotificationTextColor(views: RemoteViews, context: Context, viewId: Int, colorRes: Int) {
        views.setTextColor(viewId, context.getColor(colorRes))
    }

    /** Shows the next insight reminder not shown yet, records it, and schedules the one after. */
    fun handleReminder(context: Context, action: String) {
        val shown = PreferenceSets.getFirstStringSet()
        val code = PreferenceSets.supportedCodes.firstOrNull { it.toString() !in shown } ?: return
        AppSettings.firstSet = (shown + code.toString()).joinToString(e_2.l("", ""))
        ReminderNotifier.showRandomReminder(context)
        ReminderHelper.checkInsightReminder(context)
    }
}
