package permission

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import app.prefs.NotificationPermission

/** Hands the notification-permission answer to [NotificationPermission.callback]: (granted, 1 when it may be asked again). */
class PermissionResultCallback(private val activity: Activity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        val canAskAgain = activity.shouldShowRequestPermissionRationale(NotificationPermission.permission)
        NotificationPermission.callback?.invoke(result, if (canAskAgain) 1 else 0)
    }
}
