package app.ui

import app.core.AppContextHolder
import com.google.firebase.storage.t_2
import com.google.gson.internal.e_2
import language.AiChatStrings
import language.LocaleEntry
import language.LocaleResolver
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
                    if (word.trim { it <= ' ' }.isNotEmpty()) count++
                    start = end
                    end = bi.next()
                }
                if (count > 5 && count > bestCount) {
                    bestCount = count
                    bestLocale = locale
                }
            }
        } catch (e: Exception) { }
        return bestLocale
    }

    fun resolveLocaleTag(locale: Locale): String {
        val tag = LocaleResolver.tagOf(locale)
        val resolved = if (tag.contains(e_2.l("", "")) && tag != AiChatStrings.primaryEntry.tag) AiChatStrings.secondaryEntry.tag else tag
        return if (!t_2.s(resolved)) AiChatStrings.defaultEntry.tag else resolved
    }

    fun isCurrentLocale(entry: LocaleEntry): Boolean {
        return LocaleResolver.tagOf(AiChatStrings.currentLocale) == entry.tag
    }

    fun isLargeDevice(): Boolean {
        return t_2.t(AppContextHolder.getContext())
    }
}
