package app.chat.model

/** The answer to the question [questionId]; [state] drives its row (0 ad tip, 1 ad loading, 3 loading, 5/9 error, 11/12 text). */
data class AiReplyMessage(
    override var state: Int,
    var content: String,
    var timestamp: Long,
    var hasContent: Boolean,
    val questionId: Long,
    var language: String,
    var locale: String,
    var isFinished: Boolean,
    var typing: Boolean = false
) : AIChatMessage() {
    override val type: Int get() = 3
    override val messageId: Long get() = questionId
    override val itemId: Long get() = questionId
    override val itemType: Int get() = 104
    var text: String
        get() = content
        set(value) { content = value }
    var localeTag: String
        get() = locale
        set(value) { locale = value }
    override fun content(): String = content
    override fun actType(): Int = 4
}
