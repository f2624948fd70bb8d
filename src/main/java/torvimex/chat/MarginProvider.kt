/*
 * Converts R.dimen.dp_5 to pixels using the adapter's context; ChatAdapter uses it as the lazy
 * initializer for its margin.
 */
package torvimex.chat

import heartrate.heartratemonitor.bloodpressure.R

class MarginProvider(private val adapter: ChatAdapter) : () -> Int {
    override fun invoke(): Int {
        return adapter.context.resources.getDimensionPixelSize(R.dimen.dp_5)
    }
}
