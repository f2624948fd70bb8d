package app.alarm

import android.app.NotificationManager
import android.content.Intent
import android.os.SystemClock
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.reminder.ReminderStore
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.setting.ReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.alarm"])
class ReminderSchedulerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun setOnScreen(on: Boolean) {
        val activity = Robolectric.buildActivity(ReminderActivity::class.java).setup().get()
        activity.viewModel.hour.value = 8
        activity.viewModel.minute.value = 0
        activity.findViewById<SwitchCompat>(R.id.switchReminder).isChecked = on
        activity.findViewById<TextView>(R.id.tvSave).performClick()
    }

    /** Sets the clock to 08:mm of a day to come and lets the reminder alarm go off. */
    private fun tickAt(day: Calendar, minute: Int) {
        day.set(Calendar.MINUTE, minute)
        SystemClock.setCurrentTimeMillis(day.timeInMillis)
        ReminderScheduler.Receiver().onReceive(app, ReminderScheduler.alarmIntent(app))
    }

    private fun day(): Calendar = Calendar.getInstance().apply {
        add(Calendar.YEAR, 1); set(Calendar.HOUR_OF_DAY, 8); set(Calendar.SECOND, 10)
    }

    @Test
    fun reminderAtEightPostsAtEightOnly() {
        setOnScreen(true)
        val saved = ReminderStore.loadReminders(app, true).single()
        assertEquals(8 to 0, saved.hour to saved.minute)

        val day = day()
        tickAt(day, 1)
        assertEquals(0, nm.size())
        day.add(Calendar.DAY_OF_MONTH, 1)
        tickAt(day, 0)
        assertEquals(1, nm.size())
    }

    @Test
    fun reminderSwitchedOffPostsNothing() {
        setOnScreen(false)
        tickAt(day(), 0)
        assertTrue(nm.allNotifications.isEmpty())
    }
}
