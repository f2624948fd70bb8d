/*
 * Adapts a plain action to Request.Callback; every result runs the action, whatever the kind or
 * result value.
 */
package app.analytics

import app.network.Request

class CallbackAdapter(
    private val action: () -> Unit,
    private val kind: Int
) : Request.Callback<Any?> {
    override fun onResult(result: Any?) {
        when (kind) {
            else -> action()
        }
    }
}
