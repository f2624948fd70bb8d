/*
 * Pairs each fixed question with a key and a string resource. The text is looked up on each read
 * rather than stored.
 */
package app.chat.model

import android.content.Context
import app.core.AppContextHolder
import heartrate.heartratemonitor.bloodpressure.R

/** The fixed questions; [key] names the entry in the FAQ data (aifaq/<lang>/data). */
enum class FaqItem(val key: String, private val textRes: Int) {
    FAQ1("faq1", R.string.ai_faq_1),
    FAQ2("faq2", R.string.ai_faq_2),
    FAQ3("faq3", R.string.ai_faq_3),
    FAQ4("faq4", R.string.ai_faq_4),
    FAQ5("faq5", R.string.ai_faq_5);

    /**
     * Uses the held application context, so AppContextHolder must be attached first; getText uses
     * the caller's context instead.
     */
    val question: String get() = AppContextHolder.get().getString(textRes)

    fun getText(context: Context): String = context.getString(textRes)
    fun title(context: Context): String = getText(context)

    companion object {
        // Throws NoSuchElementException for an unknown key instead of returning null.
        @JvmStatic
        fun fromKey(key: String): FaqItem = values().first { it.key == key }
    }
}
