package app.chat.api

import android.content.Context

/** The AI server's address: the setting "ai_chat_base_url" (preferences "ai_chat"); runs and tests point it at this machine. */
object AiChatConfig {
    private const val PREFS = "ai_chat"
    private const val KEY_BASE_URL = "ai_chat_base_url"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8765/"

    fun getBaseUrl(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, DEFAULT_BASE_URL).orEmpty()

    fun setBaseUrl(context: Context, url: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_BASE_URL, url).apply()
    }

    /** Free-text questions go out only with a server address set. */
    fun isReady(context: Context): Boolean = getBaseUrl(context).isNotBlank()
}
