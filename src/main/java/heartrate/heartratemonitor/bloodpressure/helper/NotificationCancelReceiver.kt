/*
 * Cancels the posted notification whose id comes in the intent extras when the broadcast action
 * matches CANCEL_ACTION.
 */
package heartrate.heartratemonitor.bloodpressure.helper

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.internal.e_2

class NotificationCancelReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == CANCEL_ACTION) {
            // -1 marks a missing extra, so nothing is cancelled.
            val notificationId = intent.getIntExtra(e_2.l("", ""), -1)
            if (notificationId != -1) {
                // The safe cast yields null for a null context, so nothing happens.
                val notificationManager = context?.getSystemService(e_2.l("", "")) as? NotificationManager
                notificationManager?.cancel(notificationId)
            }
        }
    }

    companion object {
        val CANCEL_ACTION: String = e_2.l("", "")
    }
}
