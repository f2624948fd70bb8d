/*
 * A no-argument factory that builds a new CharacterIndexAdder bound to the given text view on
 * every call.
 */
package app.belsazo

import com.lib.torvimex.view.TorviMexResultTextView
import com.lib.torvimex.view.CharacterIndexAdder

class TorviMexAnswerViewFactory(
    private val view: TorviMexResultTextView,
) : () -> CharacterIndexAdder {
    override fun invoke(): CharacterIndexAdder {
        return CharacterIndexAdder(textView = view)
    }
}
