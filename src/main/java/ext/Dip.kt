package ext

import android.content.res.Resources

/** This many dp, in pixels. */
val Int.dip: Float get() = this * Resources.getSystem().displayMetrics.density
