package app.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the chat list; [itemType] picks its layout in ChatAdapter. A question and its reply share [itemId]. */
abstract class AiChatItem : MultiItemEntity {
    open val itemId: Long get() = 0L
    val id: Long get() = itemId
}

/** What MessageSender sends: [type] is the message state (11 = failed, left out), [actType] the role. */
interface ChatMessageItem {
    fun type(): Int
    fun content(): String
    fun actType(): Int
}

/** A stored chat message: [type] 2 = sent by the user, 3 = the reply; [messageId] = the question's id. */
abstract class AIChatMessage : AiChatItem(), ChatMessageItem {
    abstract val type: Int
    abstract val messageId: Long
    abstract var state: Int
    var status: Int
        get() = state
        set(value) { state = value }
    override fun type(): Int = state
}

class ChatHeaderItem(
    val introText: CharSequence,
    val avatarRes: Int = heartrate.heartratemonitor.bloodpressure.R.drawable.ic_ai_doctor_avatar
) : AiChatItem() {
    override val itemType: Int get() = 100
}

class ChatFaqItem(val title: CharSequence, val moreText: String, val faqs: List<FaqItem>) : AiChatItem() {
    override val itemType: Int get() = 102
}
