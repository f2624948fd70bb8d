/*
 * Two-argument callback for an optional Context and a String that does nothing with either; reuse
 * the companion instance.
 */
package app.debugpanel

import android.content.Context
import kotlin.jvm.internal.Lambda

internal class IgnoreContextStringAction : Lambda<Unit>(2), (Context?, String) -> Unit {
    override fun invoke(context: Context?, v: String) {
    }

    companion object {
        @JvmField
        val instance = IgnoreContextStringAction()
    }
}
