package helper

import android.app.Activity
import theme.ThemeHelper

/** A Compose screen's window set-up before its content: the screens' window theme. */
object ActivityHelper {
    @JvmStatic fun setup(activity: Activity) = ThemeHelper.apply(activity)
}
