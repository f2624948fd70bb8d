/*
 * Offers to open the notification settings while the app's notifications are off. OK opens them
 * through NotificationPermission, and Cancel only closes the dialog.
 */
package permission

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import app.filter.AppSettings
import app.prefs.NotificationPermission
import heartrate.heartratemonitor.bloodpressure.R

/** Once, while the app's notifications are off: explains why they help and opens their settings. */
object PermissionGuide {
    @JvmStatic
    fun show(activity: Activity, markShown: Boolean) {
        // The flag is set before the check, so with markShown the guide counts as shown even when
        // notifications are already on and no dialog appears.
        if (markShown) AppSettings.permissionGuideShown = true
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.enable_notifications_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> NotificationPermission.openSettings(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
