/*
 * Passes a click to the listener's onFaqClick only when the view's tag is a FaqItem; other tags
 * are ignored.
 */
package torvimex.chat

import android.view.View
import app.chat.model.FaqItem

class FaqClickHandler(private val adapter: ChatAdapter) : (View) -> Unit {

    override fun invoke(v: View) {
        if (v.tag is FaqItem) {
            adapter.listener?.onFaqClick(v, v.tag as FaqItem)
        }
    }
}
