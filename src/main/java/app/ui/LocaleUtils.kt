/*
 * Reads the app's locale settings: it guesses a text's language by counting words per supported
 * locale, maps a locale to an entry tag, and checks the current locale and the layout direction.
 */
package app.ui

import app.core.AppContextHolder
import android.view.View
import com.google.gson.internal.e_2
import language.AiChatStrings
import java.text.BreakIterator
import java.util.Locale

object LocaleUtils {
    /** Picks the supported locale whose word breaker finds the most non-blank words (more than five). */
    fun detectLocale(text: String): Locale? {
        var bestLocale: Locale? = null
        var bestCount = 0
        try {
            val supportedLocales = AiChatStrings.supportedLocales.map { it.locale }
            for (locale in supportedLocales) {
                val bi = BreakIterator.getWordInstance(locale)
                bi.setText(text)
                var count = 0
                var start = bi.first()
                var end = bi.next()
                while (end != BreakIterator.DONE) {
                    val word = text.substring(start, end)
                    // Only segments made of spaces or control characters are skipped, so
                    // punctuation segments still count as words.
                    if (word.trim { it <= ' ' }.isNotEmpty()) count++
                    start = end
                    end = bi.next()
                }
                // A locale wins only with more than five words and a strictly higher count, so
                // ties keep the earlier locale and short text returns null.
                if (count > 5 && count > bestCount) {
                    bestCount = count
                    bestLocale = locale
                }
            }
        } catch (e: Exception) { }
        // If a breaker throws partway through, the best locale found before that point is
        // returned.
        return bestLocale
    }

    fun resolveLocaleTag(locale: Locale): String {
        val tag = locale.toLanguageTag()
        val resolved = if (tag.contains(e_2.l("", "")) && tag != AiChatStrings.primaryEntry.tag) AiChatStrings.secondaryEntry.tag else tag
        // A blank tag falls back to the default entry's tag.
        return if (resolved.isBlank()) AiChatStrings.defaultEntry.tag else resolved
    }

    fun isCurrentLocale(entry: AiChatStrings.Entry): Boolean {
        return AiChatStrings.currentLocale.toLanguageTag() == entry.tag
    }

    fun isLargeDevice(): Boolean {
        // True only when the layout direction is right-to-left.
        return AppContextHolder.getContext().resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /** Whether [lang] is the language the rating prompt and the rate row skip (a hidden code). */
    fun matches(lang: String): Boolean = lang == e_2.l("", "")
}
