package config

import language.AiChatStrings

object AppExtensionKt {
    /** The language the app shows its texts in. */
    val lang: String get() = AiChatStrings.languageCode
}
