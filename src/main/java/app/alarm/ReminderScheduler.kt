package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.reminder.ReminderStore
import app.settings2.PreferenceSets
import appstate.NotificationSender
import java.util.Calendar

/**
 * Sets the reminder alarms: the daily reminders saved in [ReminderStore] (request [DAILY_ID]) and the
 * one-off alarms others set (the insight reminder, 1905). [Receiver] posts what is due when an alarm goes off.
 */
object ReminderScheduler {
    const val DAILY_ID = 1904
    private const val EXTRA_ID = "reminder_id"
    private const val EXTRA_TITLE = "reminder_title"

    /** The alarm intent; cancelling needs the same one (action PreferenceSets.secondKey). */
    fun alarmIntent(context: Context): Intent =
        Intent(PreferenceSets.secondKey).setClass(context, Receiver::class.java)

    private fun pending(context: Context, id: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    /** A one-off alarm at [time] that posts [title] under notification [id]. */
    fun set(context: Context, time: Long, title: String, id: Int) {
        val intent = alarmIntent(context).putExtra(EXTRA_ID, id).putExtra(EXTRA_TITLE, title)
        val am = context.getSystemService(AlarmManager::class.java)
        am.set(AlarmManager.RTC_WAKEUP, time, pending(context, id, intent))
    }

    /** Sets the alarm of the next daily reminder that is on, or cancels it when none is. */
    fun refresh(context: Context) {
        val am = context.getSystemService(AlarmManager::class.java)
        val pending = pending(context, DAILY_ID, alarmIntent(context).putExtra(EXTRA_ID, DAILY_ID))
        val next = nextTime(context, System.currentTimeMillis())
        if (next == null) am.cancel(pending) else am.set(AlarmManager.RTC_WAKEUP, next, pending)
    }

    /** The first minute after [now] at which a reminder that is on is due. */
    fun nextTime(context: Context, now: Long): Long? {
        val reminders = ReminderStore.loadReminders(context, true)
        if (reminders.isEmpty()) return null
        val cal = Calendar.getInstance().apply { timeInMillis = now; set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        repeat(8 * 24 * 60) {
            cal.add(Calendar.MINUTE, 1)
            if (dueAt(context, cal.timeInMillis)) return cal.timeInMillis
        }
        return null
    }

    /** Whether a reminder that is on falls on the minute of [time] (its hour, minute and weekday). */
    fun dueAt(context: Context, time: Long): Boolean {
        val cal = Calendar.getInstance().apply { timeInMillis = time }
        val day = cal.get(Calendar.DAY_OF_WEEK) - 1
        return ReminderStore.loadReminders(context, true).any {
            it.hour == cal.get(Calendar.HOUR_OF_DAY) && it.minute == cal.get(Calendar.MINUTE) && day in it.repeat
        }
    }

    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getIntExtra(EXTRA_ID, DAILY_ID)
            val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val tap = open?.let { PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_IMMUTABLE) }
            if (id == DAILY_ID) {
                if (dueAt(context, System.currentTimeMillis())) {
                    NotificationSender.notify(context, context.getString(2131952304), tap, id)
                }
                refresh(context)
            } else {
                NotificationSender.notify(context, intent.getStringExtra(EXTRA_TITLE) ?: "", tap, id)
            }
        }
    }
}
