/*
 * One-argument handler that ignores its input; DebugAction uses the shared instance as its default
 * action.
 */
package app.debugpanel

import kotlin.jvm.internal.Lambda

internal class NoOpUnaryAction : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
    }

    companion object {
        @JvmField
        val instance = NoOpUnaryAction()
    }
}
