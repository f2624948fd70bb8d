/*
 * Prepares the chat screen for a chat id. It resets the view model's chat, pending counter and
 * item list, then loads the stored chat with that id if one exists. Otherwise it fills the list
 * with an intro header and an FAQ block of five fixed questions plus a "more" label, and emits it.
 * The header added here is what makes upsertPair clear the list when the first question arrives.
 */
package torvimex.viewmodel

import android.content.Context
import android.text.SpannableString
import app.aichat.AiChatRepository
import app.chat.model.ChatFaqItem
import app.chat.model.ChatHeaderItem
import app.chat.model.FaqItem
import heartrate.heartratemonitor.bloodpressure.R
import span.SizedIconSpan

class LoadBaseListCoroutine(
    private val context: Context,
    private val viewModel: AiChatViewModel,
    private val chatId: String
) {
    suspend fun execute() {
        viewModel.chat = null
        viewModel.pendingRequests = 0
        val messages = viewModel.messageList
        messages.clear()
        // toLong throws NumberFormatException if chatId is not a whole number.
        viewModel.chatId = chatId.toLong()
        val existingChat = AiChatRepository.findChatById(viewModel.chatId)

        if (existingChat != null) {
            viewModel.loadHistory(existingChat)
        } else {
            val text = context.getString(R.string.eve_ask_gpt)
            messages.add(ChatHeaderItem(text))

            // The "?" placeholder is replaced by an icon span
            val format = context.getString(R.string.questions_to_ask_148, "?")
            val spannable = SpannableString(format)
            val questionMarkIndex = spannable.indexOf("?", 0, false)
            // indexOf gives -1 when there is no "?", and a "?" at position 0 also gets no icon.
            // The icon is sized to the dp_18 dimension on both sides.
            if (questionMarkIndex > 0) {
                val dp18 = context.resources.getDimensionPixelSize(R.dimen.dp_18)
                spannable.setSpan(SizedIconSpan(context, dp18, dp18), questionMarkIndex, questionMarkIndex + 1, 33)
            }

            val moreText = context.getString(R.string.more)
            val questions = arrayListOf(
                FaqItem.FAQ1,
                FaqItem.FAQ2,
                FaqItem.FAQ3,
                FaqItem.FAQ4,
                FaqItem.FAQ5
            )
            messages.add(ChatFaqItem(spannable, moreText, questions))
            viewModel.messagesEvents.emit(messages)
        }
    }
}
