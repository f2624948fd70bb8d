package screen

import android.app.Activity
import app.bmi.util.BmiUtils

/** Keeps the activity's content clear of the status bar it draws under. */
object ScreenHelper {
    @JvmStatic fun setup(activity: Activity) =
        BmiUtils.fitStatusBar(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0), false)

    /** The BP page's second setup call on its activity. The tree gives it no body; it does nothing. */
    @JvmStatic
    fun prepare(activity: Activity) {}
}
