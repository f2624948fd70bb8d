package torvimex.viewmodel

import android.content.Context
import app.ui.LocaleUtils
import chat.AIChatMessage
import chat.AIChatSendMessage
import chat.AiReplyMessage
import chat.ChatMessageItem
import chat.FaqItem
import com.lib.torvimex.api.base.AIMessageReq
import language.AiChatStrings
import heartrate.heartratemonitor.bloodpressure.R
import network.NetworkUtils

class AiChatViewModel {

    /**
     * Applies a finished request's result to the reply and its matching sent message, then emits
     * 2003 when there is no content and 2002 on success.
     */
    class OnSuccessMessageCoroutine(
        private val messages: List<AIMessageReq>,
        private val reply: AiReplyMessage,
        private val viewModel: AiChatViewModel,
        private val code: Int,
        private val context: Context
    ) {
        suspend fun execute() {
            val firstOrNull = messages.firstOrNull()
            if (firstOrNull == null) {
                // No reply content: show a retry hint for 502, otherwise mark the reply as failed
                if (code == 502) {
                    val txt = context.getString(R.string.something_wrong_try_again)
                    reply.content = txt
                    reply.isFinished = true
                    val current = System.currentTimeMillis()
                    reply.timestamp = current

                    // The sent message shares its id with the reply. If it is absent, the update
                    // below still runs with null.
                    val messageAny: ChatMessageItem? = viewModel.messageList.firstOrNull {
                        it is AIChatSendMessage && it.id == reply.id
                    }

                    if (messageAny is AIChatSendMessage) {
                        messageAny.timestamp = current
                        // On a 502 both messages take the default locale rather than one detected
                        // from text.
                        val localeChanged = LocaleUtils.resolveLocaleTag(AiChatStrings.defaultLocale)
                        messageAny.locale = localeChanged
                        reply.locale = localeChanged
                    }

                    viewModel.updateChatMessages(messageAny, reply, reply.content, current)
                    viewModel.updateMessageState(11, reply)
                    viewModel.errorEvents.emit(2003)
                } else {
                    viewModel.updateMessageState(9, reply)
                    viewModel.errorEvents.emit(2003)
                }
            } else {
                val content = firstOrNull.content
                reply.content = content
                reply.hasContent = true
                reply.isFinished = true
                val current = System.currentTimeMillis()
                reply.timestamp = current

                val messageAny: ChatMessageItem? = viewModel.messageList.firstOrNull {
                    it is AIChatSendMessage && it.id == reply.id
                }

                viewModel.applyMessageState(reply, messageAny, 12)
                if (messageAny is AIChatSendMessage) {
                    messageAny.timestamp = current
                }

                // The locale is only detected when the sent message is missing or its text is null
                // or blank. A failed detection leaves both locales unchanged.
                val hasSentText = messageAny is AIChatSendMessage && !messageAny.text.isNullOrBlank()

                // Without sent text, the locale is detected from the reply content
                if (!hasSentText) {
                    val detectedLocale = LocaleUtils.detectLocale(reply.content)
                    if (detectedLocale != null) {
                        val tag = LocaleUtils.resolveLocaleTag(detectedLocale)
                        if (messageAny is AIChatSendMessage) {
                            messageAny.locale = tag
                        }
                        reply.locale = tag
                    }
                }

                viewModel.updateChatMessages(messageAny, reply, content, current)
                viewModel.errorEvents.emit(2002)
            }
        }
    }

    class SendFaqMessageCoroutine(
        private val viewModel: AiChatViewModel,
        private val context: Context,
        private val item: FaqItem
    ) {
        suspend fun execute() {
            val content = item.getText(context)
            val faqKey = item.key

            val pair = viewModel.createMessagePair(context, content, 21, faqKey)
            viewModel.upsertPair(pair.first, pair.second)
        }
    }

    class SendMessageCoroutine(
        private val viewModel: AiChatViewModel,
        private val reply: AiReplyMessage,
        private val context: Context
    ) {
        /**
         * Requests a reply for the type-2 message whose messageId matches the reply's, sending up
         * to maxHistorySize earlier chat messages with it.
         */
        suspend fun execute() {
            // Skip when this reply is already being requested
            val currentReply = viewModel.currentReply
            if (currentReply != null && currentReply.id == reply.id) {
                return
            }

            val items = viewModel.messageList.filterIsInstance<AIChatMessage>()

            val foundMessage = items.firstOrNull {
                it.type == 2 && it.messageId == reply.messageId
            }

            // Set before the lookups so a repeat call for the same reply returns early. Each exit
            // that sends no request clears it again.
            viewModel.currentReply = reply
            val events = viewModel.errorEvents

            if (foundMessage == null) {
                viewModel.currentReply = null
                events.emit(1001)
                return
            }

            if (!NetworkUtils.isNetworkAvailable(context)) {
                viewModel.applyMessageState(reply, foundMessage, 5)
                viewModel.currentReply = null
                events.emit(2004)
                return
            }

            val index = items.indexOf(foundMessage)
            if (index <= 0) {
                // The first chat message has no history, so it is sent alone.
                if (index == 0) {
                    viewModel.applyMessageState(reply, foundMessage, 3)
                    events.emit(2001)
                    // Assumes the type-2 message is an AIChatSendMessage; otherwise the cast
                    // throws.
                    val currentAiMessage = foundMessage as AIChatSendMessage
                    val singleList = com.google.gson.internal.e_2.e(arrayOf(foundMessage))
                    viewModel.requestReply(context, reply, singleList, currentAiMessage.text)
                } else {
                    viewModel.currentReply = null
                    events.emit(1002)
                }
                return
            }

            // Send at most maxHistorySize earlier messages together with the found one
            val range = if (index > viewModel.maxHistorySize) {
                // With maxHistorySize 10 and index 15, subList(5, 16) holds items 5 to 15: ten
                // earlier messages plus the found one.
                items.subList(index - viewModel.maxHistorySize, index + 1)
            } else {
                items.subList(0, index + 1)
            }
            viewModel.applyMessageState(reply, foundMessage, 3)
            events.emit(2001)
            viewModel.requestReply(context, reply, range, (foundMessage as AIChatSendMessage).text)
        }
    }
}
