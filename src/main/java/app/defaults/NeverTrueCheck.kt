/*
 * Supplies a fixed check that always returns false when invoked.
 */
package app.defaults

object NeverTrueCheck : () -> Boolean {
    override fun invoke(): Boolean = false
}
