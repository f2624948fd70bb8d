package display

import android.app.Activity

/** The BP page's first setup call on its activity. The tree gives it no body; it does nothing. */
object DisplayHelper {
    @JvmStatic
    fun prepare(activity: Activity) {}
}
