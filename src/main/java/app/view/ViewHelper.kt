package app.view

import android.app.Activity

/** The record screen's first setup call on its activity. The tree gives it no body; it does nothing. */
object ViewHelper {
    @JvmStatic
    fun setup(activity: Activity) {}
}
