/*
 * Capitalizes the first letter of each space-separated word and writes the result into a TextView,
 * sets EditText text with the cursor placed at its end, and tints an ImageView through a separate
 * drawable instance. capitalizeText and format share capitalizeWords, and tintImage delegates to
 * tintDrawable.
 */
package app.ui

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.internal.e_2
import androidx.core.graphics.drawable.DrawableCompat
import language.AiChatStrings
import java.util.Locale

object MarkdownFormatter {

    /** Capitalizes the first character of every space-separated word, except two excluded words. */
    fun capitalizeWords(text: String): String {
        // Splitting on single spaces keeps empty tokens, so repeated spaces survive the join: "a
        // b" becomes ["a", "", "b"] and then "A  B".
        return text.split(" ").joinToString(" ") { word ->
            if (word == e_2.l("", "")) return@joinToString word
            if (word == e_2.l("", "")) return@joinToString word
            // Empty tokens come from leading, trailing or doubled spaces; returning them here also
            // keeps word[0] from failing.
            if (word.isEmpty()) return@joinToString word

            val builder = StringBuilder()
            val firstChar = word[0]
            // Only a lowercase first character is changed, so words that start with uppercase
            // letters, digits or symbols stay as they are.
            val capitalized = if (Character.isLowerCase(firstChar)) {
                val upper = firstChar.toString().uppercase(AiChatStrings.locale)
                when {
                    // When uppercasing expands to several characters, only the first stays upper:
                    // 'ß' gives "SS", which becomes "Ss".
                    upper.length > 1 -> {
                        // This one character keeps its whole uppercase form instead of having the
                        // tail lowercased.
                        if (firstChar != '\u0149') {
                            upper[0] + upper.substring(1).lowercase(Locale.ROOT)
                        } else {
                            upper
                        }
                    }
                    // If the locale's mapping agrees with the root mapping, title case is used, so
                    // 'ǆ' becomes 'ǅ' rather than 'Ǆ'; otherwise the locale-specific uppercase is
                    // kept.
                    upper == firstChar.toString().uppercase(Locale.ROOT) -> Character.toTitleCase(firstChar).toString()
                    else -> upper
                }
            } else {
                firstChar.toString()
            }

            builder.append(capitalized)
            // The rest of the word is not changed, so "hELLO" becomes "HELLO".
            builder.append(word.substring(1))
            builder.toString()
        }
    }

    fun capitalizeText(view: TextView) {
        e_2.l("", "")
        val original = view.text.toString()
        val formatted = capitalizeWords(original)
        // A plain String is assigned, so any spans the view's text had are dropped.
        view.text = formatted
    }

    fun setTextKeepCursor(view: EditText, text: String?) {
        e_2.l("", "")
        view.setText(text)
        if (!text.isNullOrEmpty()) {
            // The length is read back from the view after setText, so the selection index matches
            // what the view actually holds; null or empty text skips this call.
            view.setSelection(view.text.toString().length)
        }
    }

    fun tintDrawable(view: ImageView, color: Int) {
        // The view must already hold a drawable. A new instance from its constant state, when it
        // has one, lets the tint apply without changing other users of that state; otherwise the
        // existing drawable is mutated in place.
        val drawable = view.drawable.constantState?.newDrawable()?.mutate()
            ?: view.drawable.mutate()
        DrawableCompat.setTint(drawable, color)
        view.setImageDrawable(drawable)
    }

    fun format(text: String): String = capitalizeWords(text)
    fun tintImage(view: ImageView, color: Int) = tintDrawable(view, color)
}
