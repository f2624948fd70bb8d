package common

import android.content.res.Resources

/** The screen's size in pixels. */
object DisplayInfo {
    val screenWidth: Int get() = Resources.getSystem().displayMetrics.widthPixels
}
