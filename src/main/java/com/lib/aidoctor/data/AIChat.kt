/*
 * Holds a chat row for greenDAO. The two message lists go through the nested converters, which
 * turn them into JSON text and back for their columns.
 */
package com.lib.aidoctor.data

import app.chat.model.AIChatSendMessage
import app.chat.model.AiReplyMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.greendao.converter.PropertyConverter

/** One stored chat (greenDAO entity, table AICHAT): its questions and replies, and the last message shown in the lists. */
class AIChat {
    /**
     * A plain Long defaulting to 0 rather than a nullable id.
     */
    var id: Long = 0L
    var sendMessages: MutableList<AIChatSendMessage> = ArrayList()
    var replyMessages: MutableList<AiReplyMessage> = ArrayList()
    var lastMessage: String = ""
    var lastMessageTime: Long = 0L
    var lastMessageState: Int = 0
    var lastMessageType: Int = 0
    var age: Int = 0
    var gender: Int = 0
    var isDeleted: Boolean = false

    /** The question list as a JSON column. */
    class SendMessagesConverter : PropertyConverter<MutableList<AIChatSendMessage>, String> {
        /**
         * A null column reads as an empty list. The TypeToken carries the element type into Gson,
         * which a plain class literal would lose.
         */
        override fun convertToEntityProperty(databaseValue: String?): MutableList<AIChatSendMessage> =
            if (databaseValue == null) ArrayList()
            else Gson().fromJson(databaseValue, object : TypeToken<ArrayList<AIChatSendMessage>>() {}.type)

        /**
         * A null list is written as the JSON of an empty list, so the stored text is never null.
         */
        override fun convertToDatabaseValue(entityProperty: MutableList<AIChatSendMessage>?): String =
            Gson().toJson(entityProperty ?: ArrayList<AIChatSendMessage>())
    }

    /** The reply list as a JSON column. */
    class ReplyMessagesConverter : PropertyConverter<MutableList<AiReplyMessage>, String> {
        override fun convertToEntityProperty(databaseValue: String?): MutableList<AiReplyMessage> =
            if (databaseValue == null) ArrayList()
            else Gson().fromJson(databaseValue, object : TypeToken<ArrayList<AiReplyMessage>>() {}.type)

        override fun convertToDatabaseValue(entityProperty: MutableList<AiReplyMessage>?): String =
            Gson().toJson(entityProperty ?: ArrayList<AiReplyMessage>())
    }
}
