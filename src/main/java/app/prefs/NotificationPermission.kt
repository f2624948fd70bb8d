/*
 * Before Android 13 there is no runtime notification permission, so being granted means
 * notifications are enabled. There, a request reports false and 0 to the callback and then opens
 * settings. From Android 13 the base class handles the permission named by permission().
 */
package app.prefs

import android.content.Context
import android.os.Build
import app.core.AppContextHolder
import androidx.core.app.NotificationManagerCompat
import com.google.gson.internal.e_2

object NotificationPermission : PermissionRequest() {

    override fun isGranted(context: Context): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            super.isGranted(context)
        }

    override fun request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback?.invoke(false, 0)
            openSettings(AppContextHolder.get())
        } else {
            super.request()
        }
    }

    override fun permission(): String = e_2.l("", "")
}
