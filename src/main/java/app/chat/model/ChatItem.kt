package app.chat.model

import java.io.Serializable

/** Where a row of the AI main list (or a chat opening) comes from. */
enum class ChatSourceType : Serializable { TYPE_TITLE, TYPE_FAQ, TYPE_HISTORY }

/** A row of the AI main list: [data] is the FaqItem or the AIChat. */
data class ChatItem(val type: ChatSourceType, val text: String, val data: Any?)
