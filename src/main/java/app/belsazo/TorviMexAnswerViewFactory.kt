package app.belsazo

import com.lib.torvimex.view.TorviMexResultTextView
import com.lib.torvimex.view.CharacterIndexAdder

class TorviMexAnswerViewFactory(
    private val view: TorviMexResultTextView,
) : () -> Any {
    override fun invoke(): CharacterIndexAdder {
        return CharacterIndexAdder(view = view)
    }
}
