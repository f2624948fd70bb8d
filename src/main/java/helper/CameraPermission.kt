package helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * The camera permission of the measure screen: [register] (before the activity starts) sets up the
 * request; [callback] gets (granted, asked again allowed) after a request.
 */
object CameraPermission {
    private var launcher: ActivityResultLauncher<String>? = null
    private var activity: ComponentActivity? = null

    var callback: ((Boolean, Boolean) -> Unit)? = null

    /** A request has been made and not yet handled by the screen. */
    var requested = false

    fun register(activity: ComponentActivity, showRationale: Boolean) {
        this.activity = activity
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val canAskAgain = showRationale &&
                activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
            callback?.invoke(granted, canAskAgain)
        }
    }

    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun requestPermission() {
        val l = launcher ?: return
        requested = true
        l.launch(Manifest.permission.CAMERA)
    }
}
