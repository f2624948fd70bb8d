package app.toggle

import kotlin.jvm.internal.Lambda
import y1.b0_2
import y1.v_2
import y1.y_2
import z1.a_2

/**
 * Applies the same captured value to every receiver it is invoked on.
 */
internal class SemanticsPropertySetter(private val value: a_2) : Lambda<Unit>(1), (b0_2) -> Unit {
    override operator fun invoke(receiver: b0_2) {
        // stores the value under the semantics property at slot 18
        v_2.w.a(receiver, y_2.a[18], value)
    }
}
