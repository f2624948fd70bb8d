/*
 * Wraps one runtime permission that a subclass names through permission(). The asking screen
 * stores a registered launcher and a callback here, and request starts the system prompt.
 * isGranted checks the current grant.
 */
package app.prefs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/** One runtime permission: its launcher (registered by the screen that asks), the answer callback, the settings fallback. */
abstract class PermissionRequest {
    var launcher: ActivityResultLauncher<String>? = null
    var callback: ((Boolean, Int) -> Unit)? = null

    val instance: PermissionRequest get() = this

    abstract fun permission(): String

    val permission: String get() = permission()

    open fun isGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, permission()) == PackageManager.PERMISSION_GRANTED

    open fun request() {
        // Nothing is launched when the permission string is empty or no launcher has been set, so
        // the launcher must be assigned before request is called.
        permission().takeIf { it.isNotEmpty() }?.let { launcher?.launch(it) }
    }

    /** Opens the app's notification settings. */
    fun openSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
