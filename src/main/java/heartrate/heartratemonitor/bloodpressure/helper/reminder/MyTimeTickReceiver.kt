/*
 * Reacts to one broadcast action by checking, off the main thread, whether any of three reminder
 * times from ReminderHelper.getInsightTimes has just passed. If one has, it hands the matching
 * action to RemoteViewColors.handleReminder.
 */
package heartrate.heartratemonitor.bloodpressure.helper.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Log2
import app.settings2.PreferenceSets
import app.settings2.ReminderHelper
import appstate.RemoteViewColors
import com.google.gson.internal.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyTimeTickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log2.tag(e_2.l("", "")).log("Time tick onReceive ${intent?.action}")

        if (intent?.action == e_2.l("", "")) {
            CoroutineScope(Dispatchers.IO).launch {
                context?.run {
                    // Work happens only while the first string set holds fewer entries than
                    // supportedCodes.
                    if (PreferenceSets.getFirstStringSet().size < PreferenceSets.supportedCodes.size) {
                        val data = ReminderHelper.getInsightTimes()
                        val now = System.currentTimeMillis()
                        // Reads indexes 0 to 2, so getInsightTimes must return at least three
                        // millisecond timestamps. Offset 2 replaces the starting value whenever it
                        // is positive, and offset 1 then wins only if it is positive and smaller.
                        // For example, with now at 1,000,000 and times 940,000, 990,000 and
                        // 900,000, the offsets are 60,000, 10,000 and 100,000, and minOffset ends
                        // at 10,000.
                        val offset0 = now - data[0]
                        var minOffset = offset0.coerceAtLeast(0L)
                        val offset2 = now - data[2]
                        if (offset2 > 0L) {
                            minOffset = offset2
                        }
                        val offset1 = now - data[1]
                        if (offset1 > 0L && minOffset > offset1) {
                            minOffset = offset1
                        }
                        Log2.tag(e_2.l("", "")).log("Time tick minOffset :$minOffset")
                        // Only react when a reminder time passed less than about 62 seconds ago
                        if (minOffset < 1L || minOffset >= 62001L) {
                            return@launch
                        }
                        Log2.tag(e_2.l("", "")).log(e_2.l("", ""))
                        // When offsets tie, the first matching branch wins, in the order 0, 2, 1;
                        // the 10,000 in the example matches offset1.
                        val action = when (minOffset) {
                            offset0 -> e_2.l("", "")
                            offset2 -> e_2.l("", "")
                            offset1 -> e_2.l("", "")
                            else -> ""
                        }
                        RemoteViewColors.handleReminder(this, action)

                    }
                }

            }
        }
    }
}
