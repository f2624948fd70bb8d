/*
 * Two-argument callback for an optional Context and a Throwable that does nothing with either; the
 * companion holds one shared instance.
 */
package app.debugpanel

import android.content.Context
import kotlin.jvm.internal.Lambda

internal class IgnoreContextThrowableAction : Lambda<Unit>(2), (Context?, Throwable) -> Unit {
    override fun invoke(context: Context?, v: Throwable) {
    }

    companion object {
        @JvmField
        val instance = IgnoreContextThrowableAction()
    }
}
