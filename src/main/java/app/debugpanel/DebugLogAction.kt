/*
 * No-argument action that passes the result of com.google.gson.internal.e_2.l to Log2.log; callers
 * share the companion instance.
 */
package app.debugpanel

import kotlin.jvm.internal.Lambda
import logging.Log2

internal class DebugLogAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        Log2.log(com.google.gson.internal.e_2.l("", ""))
    }

    companion object {
        @JvmField
        val instance = DebugLogAction()
    }
}
