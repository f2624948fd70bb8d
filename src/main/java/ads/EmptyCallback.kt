/*
 * A no-op close action, used when a banner needs no close handling.
 */
package ads

object EmptyCallback : Function0<Unit> {
    override fun invoke() = Unit
}
