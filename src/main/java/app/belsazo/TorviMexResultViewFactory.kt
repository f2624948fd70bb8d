/*
 * A no-argument factory that builds a new CharacterAdder bound to the given text view on every
 * call.
 */
package app.belsazo

import com.lib.torvimex.view.TorviMexResultTextView
import com.lib.torvimex.view.CharacterAdder

class TorviMexResultViewFactory(
    private val view: TorviMexResultTextView,
) : () -> CharacterAdder {
    override fun invoke(): CharacterAdder {
        return CharacterAdder(textView = view)
    }
}
