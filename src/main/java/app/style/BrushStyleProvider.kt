/*
 * Zero-argument function that returns the same wrapped style instance on every call.
 */
package app.style

import kotlin.jvm.internal.Lambda

internal class BrushStyleProvider(private val brushStyle: ForegroundStyle) : Lambda<ForegroundStyle>(0), () -> ForegroundStyle {
    override operator fun invoke(): ForegroundStyle = brushStyle
}
