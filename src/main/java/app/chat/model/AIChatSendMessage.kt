package app.chat.model

/** The user's question: [source] 2 = a FAQ, 4 = typed; [mode] 21 = FAQ, 31 = typed; [key] the FAQ key. */
data class AIChatSendMessage(
    var text: String,
    var timestamp: Long,
    var replyId: Long,
    override val messageId: Long,
    var locale: String,
    val source: Int,
    val mode: Int,
    val key: String,
    override var state: Int = 0
) : AIChatMessage() {
    override val type: Int get() = 2
    override val itemId: Long get() = messageId
    override val itemType: Int get() = 101
    override fun content(): String = text
    override fun actType(): Int = 3
}
