/*
 * Zero-argument function returning the wrapped style's alpha, read anew on each call.
 */
package app.style

import kotlin.jvm.internal.Lambda

internal class AlphaProvider(private val brushStyle: ForegroundStyle) : Lambda<Float>(0), () -> Float {
    override operator fun invoke(): Float = brushStyle.getAlpha()
}
