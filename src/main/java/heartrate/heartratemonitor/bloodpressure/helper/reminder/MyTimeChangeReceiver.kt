/*
 * Receives system broadcasts and, for either of two accepted actions, logs and re-runs
 * ReminderHelper.checkInsightReminder on the IO dispatcher; other actions are ignored.
 */
package heartrate.heartratemonitor.bloodpressure.helper.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Log2
import app.settings2.ReminderHelper
import com.google.gson.internal.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyTimeChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (e_2.l("", "") == intent.action || e_2.l("", "") == intent.action) {
            Log2.tag(e_2.l("", "")).e(e_2.l("", ""))
            // The check runs in a new coroutine, so onReceive returns without waiting for it.
            CoroutineScope(Dispatchers.IO).launch {
                ReminderHelper.checkInsightReminder(context)
            }
        }
    }
}
