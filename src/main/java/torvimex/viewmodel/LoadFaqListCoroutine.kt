/*
 * Opens a chat from an FAQ entry. A stored chat with the parsed id is loaded; otherwise the
 * question for faqKey is sent through sendQuestion, which creates the chat.
 */
package torvimex.viewmodel

import android.content.Context
import app.aichat.AiChatRepository
import app.chat.model.FaqItem

class LoadFaqListCoroutine(
    private val viewModel: AiChatViewModel,
    private val chatIdText: String,
    private val context: Context,
    private val faqKey: String
) {
    suspend fun execute() {
        val chatIdParsed = chatIdText.toLong()
        viewModel.chatId = chatIdParsed
        val repository = AiChatRepository
        val existingChat = repository.findChatById(chatIdParsed)

        if (existingChat != null) {
            viewModel.loadHistory(existingChat)
        } else {
            val faqItem = FaqItem.fromKey(faqKey)
            viewModel.sendQuestion(context, faqItem)
        }
    }
}
