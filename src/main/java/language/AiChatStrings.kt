package language

import java.util.Locale

/** The app's languages (the choice list of the language screen) and the locale in use. */
object AiChatStrings {

    /** One language: [key] identifies it in the list, [tag] is its BCP-47 tag. */
    data class Entry(val key: String, val tag: String, val locale: Locale) {
        val code: String get() = locale.language
        val name: String get() = locale.getDisplayName(locale)
    }

    private fun entry(tag: String) = Entry(tag, tag, Locale.forLanguageTag(tag))

    @JvmStatic val english = entry("en")
    @JvmStatic val primaryEntry = entry("zh-CN")
    @JvmStatic val secondaryEntry = entry("zh-TW")

    @JvmStatic
    val languages: List<Entry> = listOf(
        english, entry("es"), entry("pt"), entry("fr"), entry("de"), entry("ru"), entry("ar"), entry("hi"),
        entry("in"), entry("ja"), entry("ko"), primaryEntry, secondaryEntry, entry("it"), entry("tr"),
        entry("vi"), entry("th")
    )
    @JvmStatic val allLanguages: List<Entry> get() = languages
    @JvmStatic val supportedLocales: List<Entry> get() = languages

    @JvmStatic val defaultEntry: Entry get() = english
    @JvmStatic val defaultLanguage: Entry get() = english
    @JvmStatic val secondPinned: Entry get() = languages[1]
    @JvmStatic val thirdPinned: Entry get() = languages[2]
    @JvmStatic val fourthPinned: Entry get() = languages[3]
    @JvmStatic val fifthPinned: Entry get() = languages[4]
    @JvmStatic val sixthPinned: Entry get() = languages[5]

    /** The locale the app shows its texts in. */
    @JvmStatic var locale: Locale = Locale.getDefault()
    @JvmStatic val currentLocale: Locale get() = locale
    @JvmStatic val CURRENT: Locale get() = locale
    @JvmStatic val defaultLocale: Locale get() = locale
    @JvmStatic val languageCode: String get() = locale.language
}
