/*
 * ForegroundStyle that carries a brush value and a fixed alpha. takeOrElse and merge are handed to
 * ArgChecker with this style as the receiver, and equality and hashing use both fields.
 */
package app.style

import app.check.ArgChecker
import app.shape.a0_2
import app.shape.h_2
import app.shape.n_2

public class BrushStyle(public val value: a0_2, private val alpha: Float) : ForegroundStyle {
    override fun getSize(): Long = n_2.h

    override fun getBrush(): h_2 = value

    override fun getAlpha(): Float = alpha

    override fun takeOrElse(block: () -> ForegroundStyle): ForegroundStyle = ArgChecker.takeOrElse(this, block)

    override fun merge(other: ForegroundStyle): ForegroundStyle = ArgChecker.merge(this, other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (value != other.value) return false
        // compareTo is used instead of != so that NaN alphas count as equal, which keeps equals
        // consistent with Float.hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String = "BrushStyle(value=$value, alpha=$alpha)"
}
