package screen

import android.app.Activity

/** The BP page's second setup call on its activity. The tree gives it no body; it does nothing. */
object ScreenHelper {
    @JvmStatic
    fun prepare(activity: Activity) {}
}
