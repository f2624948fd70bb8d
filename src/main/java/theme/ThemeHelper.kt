package theme

import android.app.Activity
import app.bmi.util.BmiUtils

/** The screens' window theme: content drawn under a see-through status bar. */
object ThemeHelper {
    @JvmStatic fun apply(activity: Activity) = BmiUtils.setTransparentStatusBar(activity)
}
