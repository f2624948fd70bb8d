/*
 * Supplies a fixed probe that always returns false when invoked.
 */
package app.defaults

object NeverTrueProbe : () -> Boolean {
    override fun invoke(): Boolean = false
}
