package app.view

import android.app.Activity
import android.view.WindowManager

/** Screen-level view setup of the record screens: the keyboard never resizes the layout. */
object ViewHelper {
    @JvmStatic
    fun setup(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
}
