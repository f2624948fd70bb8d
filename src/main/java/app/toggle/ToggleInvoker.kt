/*
 * Zero-argument action that calls onChange with the negation of the captured enabled flag.
 */
package app.toggle

import kotlin.jvm.internal.Lambda

internal class ToggleInvoker(private val onChange: (Boolean) -> Unit, private val enabled: Boolean) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        onChange(!enabled)
    }
}
