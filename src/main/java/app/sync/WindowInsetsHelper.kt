package app.sync

import android.app.Activity
import androidx.core.view.WindowCompat

/** Lets the screen draw behind the system bars (its status-bar view takes the inset). */
object WindowInsetsHelper {
    @JvmStatic
    fun applyInsets(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
