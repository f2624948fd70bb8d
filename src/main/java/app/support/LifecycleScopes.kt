package app.support

import android.content.Context

object LifecycleScopes {
    /** The context's class name, for the analytics text. */
    @JvmStatic
    fun describe(context: Context): String = context.javaClass.simpleName
}
